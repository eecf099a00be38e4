/*
 * Opens the search results page for a keyword against the stub server and watches each tab's grid
 * through the static search fragment factory. Results arrive in the background, so every check of
 * a grid goes through awaitShown or a similar poll. Such a poll waits until the tab's fragment has
 * a view and its goods match. The page controller is kept in a field so that each test's page is
 * taken through pause, stop and destroy after the test ends.
 */
package com.oblatia.ecomain.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.SearchFragmentFactory;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.After;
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
 * The search results of a keyword, sorted by the tabs (price up and down), in one or two
 * columns, narrowed by the category filter; a keyword without goods gets related Taobao goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SearchResultActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() {
    }

    /**
     * Set by open or by a test that builds the page itself; leave() dereferences it, so every test
     * must assign it.
     */
    private ActivityController<SearchResultActivity> page;

    private SearchResultActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", keyword);
        // setup() runs create through resume and visible in one step, before any results have
        // loaded.
        page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        return page.get();
    }

    @After
    public void leave() {
        // the page's tab fragments are kept until it is destroyed
        page.pause().stop().destroy();
    }

    private static GridViewWithHeaderAndFooter shown(int tab) {
        // Looks up the tab's fragment in the factory's static table and finds its grid by id; the
        // fragment's view must already exist, which awaitShown checks first.
        return (GridViewWithHeaderAndFooter) SearchFragmentFactory.getFragment(tab).getView().findViewById(R.id.gridview_searchResult);
    }

    /** The goods the grid shows, in order (its adapter also holds notice, footer and filler cells). */
    private static List<SearchResultItemModel> goods(GridViewWithHeaderAndFooter grid) {
        List<SearchResultItemModel> goods = new ArrayList<SearchResultItemModel>();
        // The adapter is null until the tab has been given results, so the loop then runs zero
        // times and returns an empty list instead of throwing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof SearchResultItemModel) {
                goods.add((SearchResultItemModel) item);
            }
        }
        return goods;
    }

    private static List<Long> ids(GridViewWithHeaderAndFooter grid) {
        List<Long> ids = new ArrayList<Long>();
        for (SearchResultItemModel item : goods(grid)) {
            ids.add(item.id);
        }
        return ids;
    }

    /** Waits until the tab shows these goods. */
    private static void awaitShown(final int tab, final List<Long> expected) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // List equality compares order as well as members, so the wait ends only once the
                // tab shows exactly these ids in exactly this order.
                return SearchFragmentFactory.getFragment(tab).getView() != null && expected.equals(ids(shown(tab)));
            }
        });
    }

    @Test
    public void tabsSortColumnsSwitchAndTheFilterNarrowsTheResults() throws Exception {
        SearchResultActivity page = open("连衣裙");
        awaitShown(0, Arrays.asList(1001L, 1002L, 1004L, 1006L, 1012L));

        TabLayout tabs = (TabLayout) page.findViewById(R.id.search_result_tablayout);
        tabs.getTabAt(1).select();
        // Tab 1 sorts by price up, so 1012 comes first; pressing the tab again reverses the same
        // five ids exactly.
        awaitShown(1, Arrays.asList(1012L, 1001L, 1002L, 1004L, 1006L));
        tabs.getTabAt(1).select(); // again: price down
        awaitShown(1, Arrays.asList(1006L, 1004L, 1002L, 1001L, 1012L));

        page.findViewById(R.id.search_result_change).performClick();
        // After one press of the switch, tab 1's fragment reports two columns.
        assertEquals(2, SearchFragmentFactory.getFragment(1).getColumnCount());

        // the filter lists the keyword's categories; choosing one narrows the current tab
        page.findViewById(R.id.ll_search_result_filter).performClick();
        // The filter opens as a popup window, which is found as the latest popup shown on the
        // application.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        GridView categories = (GridView) filter.getContentView().findViewById(R.id.pop_gridView);
        // The keyword's goods span two categories, with one cell each in the popup's grid.
        assertEquals(2, categories.getAdapter().getCount());
        // getView builds a fresh view for the second cell and clicks it; the choice is then
        // confirmed with OK before the list is checked.
        categories.getAdapter().getView(1, null, categories).performClick();
        filter.getContentView().findViewById(R.id.pop_Ok).performClick();
        // Only 1012 of the five goods is in the chosen category, and the filter narrows tab 1, the
        // tab shown when it was applied.
        awaitShown(1, Arrays.asList(1012L));
    }

    @Test
    public void aTabIsSelectedOnAPageOpenedWithoutAKeyword() throws Exception {
        page = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)).setup();
        // One driver pass lets the page's startup work run even though no keyword was given.
        AppDriver.pass(1);
        TabLayout tabs = (TabLayout) page.get().findViewById(R.id.search_result_tablayout);
        // Selecting a tab on a page opened without a keyword must not fail, and the selection must
        // stick.
        tabs.getTabAt(1).select();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void aKeywordWithoutGoodsGetsRelatedTaobaoGoods() throws Exception {
        // The switch is saved before the page opens, so the page sees it when it first searches.
        Pref.saveBoolean(RuntimeEnvironment.getApplication(), "taobao_related_item_search_switch", true);
        open("羽绒服");

        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any goods at all, since this test does not fix the ids of the related
                // goods.
                return SearchFragmentFactory.getFragment(0).getView() != null && goods(shown(0)).size() > 0;
            }
        });
        List<SearchResultItemModel> related = goods(shown(0));
        for (SearchResultItemModel item : related) {
            // Every related item must carry shop type 1 or 2.
            assertTrue(item.shop_type == 1 || item.shop_type == 2);
        }
        // a notice row says the keyword found nothing
        assertTrue(SearchFragmentFactory.getFragment(0).getAdapterCount() > related.size());
    }
}
