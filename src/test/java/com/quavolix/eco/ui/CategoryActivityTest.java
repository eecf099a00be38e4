/*
 * Opens the sale's category and activity pages through their static start methods, then builds
 * each activity from the intent Robolectric recorded and waits for the stub server's data to reach
 * its views. Because the data arrives asynchronously, each test polls a view state rather than
 * asserting at once. The application is PSApplication, set by the Config annotation.
 */
package com.quavolix.eco.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.GridView;
import android.widget.ListView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.eco.R;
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
 * The sale's category and activity pages as the app's jumps open them: a category's goods in its
 * list style, an unknown category's empty page, an activity's brand areas under its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CategoryActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void categoryShowsItsGoodsInItsStyle() throws Exception {
        // Starts category 5 from home; the intent is only recorded, so the next line builds the
        // page from it.
        CategoryActivity.start(app, 5, "home");
        final CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) page.findViewById(R.id.category_grid);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        assertEquals("零食专区", page.getTitleBar().getTitle().getText().toString());
        // This category's style puts one good on each row of the grid.
        assertEquals(1, grid.getNumColumns());
        // The grid holds all five goods the stub has for this category.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("坚果礼盒", ((TaeChildItemModel) grid.getAdapter().getItem(0)).name);
    }

    @Test
    public void unknownCategoryHasNothingToShow() throws Exception {
        // 99 is a category the stub has no goods for, so the loading view ends in its no-data
        // state.
        CategoryActivity.start(app, 99, "home");
        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final LoadingView loading = (LoadingView) page.findViewById(R.id.category_loading_view);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getStatus() == LoadingView.STATUS_NODATA;
            }
        });
    }

    @Test
    public void activityShowsItsBrandAreasUnderItsName() throws Exception {
        TodaySaleHuodongActivity.start(app, 21, "home");
        TodaySaleHuodongActivity page = Robolectric.buildActivity(TodaySaleHuodongActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView areas = (ListView) page.findViewById(R.id.huodong_list);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getAdapter is called with no null check, so the list must have an adapter as
                // soon as the page is set up; the wait ends at two brand areas.
                return areas.getAdapter().getCount() == 2;
            }
        });
        // The name is shown on the first fragment's title bar, not on the activity's.
        TodaySaleHuodongFragment fragment = (TodaySaleHuodongFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals("夏日狂欢", fragment.getTitleBar().getTitle().getText().toString());
    }
}
