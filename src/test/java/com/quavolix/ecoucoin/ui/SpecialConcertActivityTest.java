/*
 * Opens a brand-area screen the way the app does, through
 * SpecialConcertActivity.startWithBrandArea, then builds the activity from the captured intent. It
 * checks a live area's goods, notice bar and side tabs, and an ended area's message. Data comes
 * from the stub server, so each check first polls until the grid, notice or loading text has
 * filled. findGood is public and shared with other tests that read goods from adapters mixing
 * goods with other rows.
 */
package com.quavolix.ecoucoin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblatia.ecobase.ui.TaeCartsWebViewActivity;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.TaeChildItemModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * A brand area opens with its goods, its notice bar and side tabs (the cart, the sale
 * home); an ended one says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SpecialConcertActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Going through the starter keeps the test on the intent and extras the app really builds;
     * here area 301 is live and 303 has ended.
     */
    private SpecialConcertActivity open(long brandArea) {
        SpecialConcertActivity.startWithBrandArea(app, brandArea);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SpecialConcertActivity.class, started).setup().get();
    }

    @Test
    public void brandAreaShowsItsGoodsNoticeAndTabs() throws Exception {
        final SpecialConcertActivity activity = open(301);
        final PullToRefreshGridviewSkin grid = (PullToRefreshGridviewSkin) activity.findViewById(R.id.mPullToRefreshGridView);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = grid.getRefreshableView().getAdapter();
                // Both the goods and the visible notice must have arrived before any assertion,
                // and the goods count is only a lower bound.
                return adapter != null && adapter.getCount() >= 10 && notice(activity).getVisibility() == View.VISIBLE;
            }
        });
        ListAdapter goods = grid.getRefreshableView().getAdapter();
        assertEquals("碎花连衣裙", findGood(goods, 0).name);
        assertEquals("Free shipping on every order today", notice(activity).getText().toString());
        // Clicking the notice row opens a web page, whose address is read back from the started
        // intent's URL extra.
        activity.findViewById(R.id.notify_ly).performClick(); // the notice's page
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.shop.example/shipping", page.getStringExtra(WebViewActivity.EXTRA_URL));

        // The side tabs are shown on this screen, and the cart and the sale home are reached
        // through them.
        View tabs = activity.findViewById(R.id.ecoTabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        activity.findViewById(R.id.eco_tab2Ib).performClick(); // tab "2": the cart
        assertEquals(TaeCartsWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.eco_tab1Ib).performClick(); // tab "1": the sale home (/sale/home)
        // The sale home is checked by building the started activity and reading the mode of the
        // fragment it adds under its tag.
        TodaySaleFragmentActivity home = Robolectric.buildActivity(TodaySaleFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(TodaySaleFragment.PAGE_TYPE_MALL, ((TodaySaleFragment) home.getSupportFragmentManager()
                .findFragmentByTag("ucoin_today_sale")).pageType);
    }

    @Test
    public void endedBrandAreaShowsTheServersMessage() throws Exception {
        SpecialConcertActivity activity = open(303);
        final LoadingView loading = (LoadingView) activity.findViewById(R.id.loadingView);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An ended area puts the server's message into the loading view's text in place of
                // goods.
                return "这个专场已经结束了".equals(((TextView) loading.findViewById(R.id.framework_loading_text)).getText().toString());
            }
        });
        assertTrue(loading.getVisibility() == View.VISIBLE);
    }

    private static TextView notice(SpecialConcertActivity activity) {
        return (TextView) activity.findViewById(R.id.run_text);
    }

    /**
     * Returns the good at position index counting goods only, skipping rows of other types; seen
     * is compared before it is increased. For rows [x, A, B], where x is not a good, and index 1:
     * A moves seen from 0 to 1 without a match, then B matches with seen 1. If there are fewer
     * than index + 1 goods, an AssertionError is thrown.
     */
    public static TaeChildItemModel findGood(ListAdapter adapter, int index) {
        int seen = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof TaeChildItemModel && seen++ == index) {
                return (TaeChildItemModel) item;
            }
        }
        throw new AssertionError("no good " + index);
    }
}
