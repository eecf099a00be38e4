/*
 * Opens the second-level category page for a category id through Robolectric and waits for the
 * stub server's goods to load. It then reads each tab's goods grid through the static fragment
 * factory, checking the order and the column count as tabs are chosen and the style switch is
 * pressed. open creates the activity and lets one driver pass deliver the goods. It then runs the
 * rest of the lifecycle and blocks until the loading view leaves its loading state. On pause the
 * page sends a report to the stub server, and exposureReport finds it by scanning the server's
 * recorded click stats.
 */
package com.oblatia.ecomain.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ClassifyFragmentFactory;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The second-level category page against the stub server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SecondClassifyActivityTest {

    /**
     * Each test runs against the app's stub server through this rule, and the tests read its
     * recorded state through stub.server().
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() {
    }

    /**
     * Returns the controller rather than the activity so that a test can drive later lifecycle
     * steps such as pause.
     */
    private static ActivityController<SecondClassifyActivity> open(String categoryId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondClassifyActivity.class)
                .putExtra("title", "女装").putExtra("category_id", categoryId);
        // the category's goods come before the page's first layout makes its tabs' pages
        ActivityController<SecondClassifyActivity> controller = Robolectric.buildActivity(SecondClassifyActivity.class, intent).create();
        AppDriver.pass(1);
        // postCreate(null) passes no saved state, so the page starts fresh.
        controller.start().postCreate(null).resume().visible();
        // The poll below stops once the loading view shows either content or its no-data state, so
        // an unknown category ends at STATUS_NODATA instead of leaving the poll waiting.
        final LoadingView loading = (LoadingView) controller.get().findViewById(R.id.loadingView_second_classify);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getStatus() != LoadingView.STATUS_LOADING;
            }
        });
        return controller;
    }

    /**
     * Fragments come from the factory's static table by tab index, so this works only after the
     * page has created that tab's fragment and its view; otherwise getView() is null and this
     * throws.
     */
    private static GridViewWithHeaderAndFooter shown(int tab) {
        return (GridViewWithHeaderAndFooter) ClassifyFragmentFactory.getFragment(tab).getView().findViewById(android.R.id.list);
    }

    /** The goods the grid shows, in order (its adapter also holds header, footer and filler cells). */
    private static List<Long> ids(GridViewWithHeaderAndFooter grid) {
        List<Long> ids = new ArrayList<>();
        // Every position is checked by type, so the ids keep the adapter's order, and a category
        // with no goods yields an empty list.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof SecondClassifyModle.SecondClassifyItemModel) {
                ids.add(((SecondClassifyModle.SecondClassifyItemModel) item).id);
            }
        }
        return ids;
    }

    @Test
    public void tabsSortTheCategoryGoodsAndTheStyleSwitchRelaysThem() throws Exception {
        ActivityController<SecondClassifyActivity> controller = open("101");
        SecondClassifyActivity activity = controller.get();
        // the category's server style (two columns), sales first
        assertEquals(2, shown(0).getNumColumns());
        // Tab 0 holds the order the stub serves for category 101; the other tabs hold the same six
        // ids in other orders.
        assertEquals(Arrays.asList(1005L, 1002L, 1001L, 1003L, 1004L, 1006L), ids(shown(0)));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.second_classify_tablayout);
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList(1001L, 1004L, 1003L, 1006L, 1002L, 1005L), ids(shown(1)));
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList(1005L, 1003L, 1001L, 1002L, 1006L, 1004L), ids(shown(2)));
        // The first press of tab 3 sorts one way, and the second press reverses that list exactly:
        // 1005 first and 1006 last becomes 1006 first and 1005 last.
        tabs.getTabAt(3).select();
        assertEquals(Arrays.asList(1005L, 1003L, 1001L, 1002L, 1004L, 1006L), ids(shown(3)));
        tabs.getTabAt(3).select(); // again: price descending
        assertEquals(Arrays.asList(1006L, 1004L, 1002L, 1001L, 1003L, 1005L), ids(shown(3)));

        // The style switch drops tab 3 from two columns to one and keeps its order, so it changes
        // only the layout of goods that are already sorted.
        activity.findViewById(R.id.classily_change).performClick();
        assertEquals(1, shown(3).getNumColumns());
        assertEquals(Arrays.asList(1006L, 1004L, 1002L, 1001L, 1003L, 1005L), ids(shown(3)));

        // leaving the page reports the goods shown under the page's code
        controller.pause();
        // The report arrives at the stub server after pause, so the test polls the server's state
        // until the report appears rather than reading it once.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exposureReport() != null;
            }
        });
        assertTrue(exposureReport().contains("\"item_id\":\"1005\""));
    }

    private String exposureReport() {
        // Scans the recorded click-stats entries in order and returns the first whose path is the
        // page's code and whose body mentions item_id. The body is JSON text, so the ids appear as
        // quoted strings, as the assertion above expects. It returns null when nothing matches
        // yet, which is the case the poll waits on.
        for (JsonElement e : stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("click_stats")) {
            JsonObject report = e.getAsJsonObject();
            if ("024000000".equals(report.get("path").getAsString()) && report.has("body")
                    && report.get("body").toString().contains("item_id")) {
                return report.get("body").toString();
            }
        }
        return null;
    }

    @Test
    public void anUnknownCategoryShowsTheErrorView() throws Exception {
        // Category 999 is not in the stub catalogue, so the page ends in its no-data state.
        SecondClassifyActivity activity = open("999").get();
        LoadingView loading = (LoadingView) activity.findViewById(R.id.loadingView_second_classify);
        assertEquals(LoadingView.STATUS_NODATA, loading.getStatus());
        // switching the columns with no goods shows none
        activity.findViewById(R.id.classily_change).performClick();
        // Arrays.asList() with no arguments equals any empty list, so this passes when the grid
        // holds only non-item cells.
        assertEquals(Arrays.asList(), ids(shown(0)));
    }
}
