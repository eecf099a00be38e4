/*
 * Drives the sale home screen under Robolectric against the stub server of ShellAppRule. It checks
 * the tabs and pages built from the channel list, that recreating the activity leaves a single
 * home fragment, and the two routes into the category screen. The first two tests build
 * SaleHomeActivity directly, while the third starts from the main screen through AppDriver and
 * follows each screen it opens. Data that arrives asynchronously is always checked through
 * AppDriver.await, which polls a view until the expected count appears.
 */
package com.quavolix.eco.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.eco.R;
import com.quavolix.eco.ui.CategoryActivity;
import com.quavolix.eco.ui.TodaySaleHuodongFragment;
import com.quavolix.eco.ui.adapter.SaleHomeAdapter;
import com.quavolix.ecoucoin.model.BrandItemModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The sale home shows the server's channels as tabs, each page built for its link: channels,
 * the brand group and an activity's brand areas; the title's "分类" and a channel's category open the
 * category screen with its goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SaleHomeActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void channelsBecomeTabsWithTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SaleHomeActivity home = Robolectric.buildActivity(SaleHomeActivity.class, new Intent(app, SaleHomeActivity.class)).setup().get();
        final TabLayout tabs = (TabLayout) home.findViewById(R.id.sale_home_tablayout);
        // The tabs are filled only after the channel list arrives, so the count is polled; four
        // matches the four names checked below.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 4;
            }
        });
        String[] names = {"Picks", "Beauty", "品牌团", "夏日狂欢"};
        for (int i = 0; i < names.length; i++) {
            // Each tab uses a custom view, so the label is read from its tab_item_tv text view and
            // not from the tab's own text.
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_tv)).getText().toString());
        }

        ViewPager pager = (ViewPager) home.findViewById(R.id.sale_home_viewpager);
        // Selecting the last page makes the pager create the fourth page's fragment, whose view is
        // needed below; a page far from the current item would have no view yet.
        pager.setCurrentItem(3);
        SaleHomeAdapter pages = (SaleHomeAdapter) pager.getAdapter();
        // The fragment type follows each channel's link: the first is a plain channel page, the
        // third the brand group, the fourth an activity page listing brand areas.
        assertTrue(pages.getHomeItems().get(0).fragment instanceof SaleChannelFragment);
        assertTrue(pages.getHomeItems().get(2).fragment instanceof SaleBrandFragment);
        TodaySaleHuodongFragment activity = (TodaySaleHuodongFragment) pages.getHomeItems().get(3).fragment;
        final ListView areas = (ListView) activity.getView().findViewById(R.id.huodong_list);
        // The activity page loads its brand areas after its view exists, so the list count is
        // polled until both areas are in.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return areas.getAdapter().getCount() == 2;
            }
        });
        assertEquals("碎花连衣裙专场", ((BrandItemModel) areas.getAdapter().getItem(0)).name);
    }

    @Test
    public void rotationKeepsOneHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SaleHomeActivity> controller = Robolectric.buildActivity(SaleHomeActivity.class, new Intent(app, SaleHomeActivity.class)).setup();
        // recreate() destroys the activity and builds a new one from its saved state, which also
        // restores the fragments the old one had added.
        controller.recreate();
        int homes = 0;
        // Counting every SaleHomeFragment, instead of looking one up, catches a second home
        // fragment added on top of the restored one.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SaleHomeFragment) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }

    @Test
    public void classifyAndCategoryLinkShowGoods() throws Exception {
        View sale = AppDriver.page(driver.startMain(), "/sale");
        sale.findViewById(R.id.title_sale_rl_fl).performClick();
        goods(driver.follow(2), 10); // the bare /sale/ecoClassify: its categories' goods, one page
        SaleHomeAdapter pages = (SaleHomeAdapter) ((ViewPager) sale.findViewById(R.id.sale_home_viewpager)).getAdapter();
        final GridView categories = (GridView) pages.getHomeItems().get(0).fragment.getView().findViewById(R.id.sale_channel_category_view);
        // The adapter is null until the channel's categories load, hence the null check before the
        // count.
        AppDriver.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        categories.performItemClick(null, 0, 0); // Picks' "Dresses"
        CategoryActivity dresses = (CategoryActivity) driver.follow(2);
        goods(dresses, 6);
        // The title is checked against the category's own name, which differs from the grid item's
        // label.
        assertEquals("女装", dresses.getTitleBar().getTitle().getText().toString());
    }

    /**
     * Waits until the category grid of the given screen holds exactly count goods; a still-null
     * adapter counts as not ready.
     */
    private static void goods(Activity page, final int count) throws Exception {
        final GridView grid = (GridView) page.findViewById(R.id.category_grid);
        AppDriver.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
    }
}
