/*
 * Opens the sale channel page through its intent helpers, reads the rows its channel fragment
 * holds, and checks them against the stub server's shop data. rows() reads the fragment's private
 * adapter by reflection on every call, so it sees the adapter's current data. titles() turns those
 * rows into strings so their order can be asserted. openPicks() starts channel 1 and waits for its
 * recommendation; most tests begin with it. Two tests log in first so that tapping the
 * recommendation row's button marks the batch as seen, and the last test edits the server's state
 * before opening.
 */
package com.quavolix.eco.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.eco.R;
import com.quavolix.eco.ui.adapter.SaleChannelAdapter;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.quavolix.ecoucoin.ui.SpecialConcertActivityTest;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A channel page shows the recommended goods and its goods page after page; the brand group
 * shows the brand areas, and a brand area's row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SaleChannelActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up the page from a recorded start intent.
     */
    private SaleChannelActivity open(Intent intent) {
        return Robolectric.buildActivity(SaleChannelActivity.class, intent).setup().get();
    }

    /** The page's rows (its channel fragment's adapter). */
    private static SaleChannelAdapter rows(SaleChannelActivity page) throws Exception {
        // channelAdapter is private, so reflection reads it from the first fragment; a renamed
        // field makes every test here fail at run time.
        Field adapter = SaleChannelFragment.class.getDeclaredField("channelAdapter");
        adapter.setAccessible(true);
        return (SaleChannelAdapter) adapter.get(page.getSupportFragmentManager().getFragments().get(0));
    }

    private static List<String> titles(SaleChannelAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        for (ChannelBrandItemDo row : adapter.getData()) {
            // Rows of view type 10000 or more become "#" plus their type, e.g. "#" plus
            // TYPE_RECOMMEND; every other row gives its main title.
            titles.add(row.viewType >= 10000 ? "#" + row.viewType : row.main_title);
        }
        return titles;
    }

    @Test
    public void channelShowsRecommendationAndGoodsPages() throws Exception {
        final SaleChannelActivity page = openPicks();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // getDataCount is 11 here, while the title list holds 13 entries: the 11 goods
                // plus the recommendation and end rows.
                return rows(page).getDataCount() == 11 && rows(page).hasGoodRecommend();
            }
        });
        // the recommendation on top, the goods of both pages (the second asked for at once, the
        // list being short), then the end of the list
        List<String> titles = titles(rows(page));
        assertEquals("#" + SaleChannelAdapter.TYPE_RECOMMEND, titles.get(0));
        assertEquals("Brand 1", titles.get(1));
        assertEquals("Brand 11", titles.get(11));
        assertEquals("#" + SaleChannelAdapter.TYPE_END, titles.get(12));
        // The recommendation carries two goods, the first under the title the stub serves for it.
        assertEquals(2, rows(page).getGoodRecommend().item_list.size());
        assertEquals("针织开衫", rows(page).getGoodRecommend().item_list.get(0).main_title);
        // The title bar shows the channel_name passed in the extras.
        assertEquals("Picks", page.getTitleBar().getTitle().getText().toString());
    }

    private SaleChannelActivity openPicks() throws Exception {
        // Channel id 1 with type 1 selects the Picks channel in the stub data.
        Bundle picks = new Bundle();
        picks.putLong("channel_id", 1);
        picks.putLong("channel_type", 1);
        picks.putString("channel_name", "Picks");
        // The helper starts the page itself, and its intent is taken from Robolectric's record on
        // the next line.
        SaleChannelActivity.createIntentWithExtras(app, picks);
        final SaleChannelActivity page = open(shadowOf(app).getNextStartedActivity());
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Callers can count on the recommendation being in place once this returns.
                return rows(page).hasGoodRecommend();
            }
        });
        return page;
    }

    @Test
    public void aSeenBatchOfRecommendationsGivesTheNextOnTheNextVisit() throws Exception {
        // Login comes before the page opens, so the page loads for that account.
        AccountTesting.login("mia@mail.example", "secret12");
        final SaleChannelActivity page = openPicks();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.channel_swipe_target);
        list.scrollToPosition(1); // the header, then the recommendation
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // Position 1 is the recommendation row; tapping its button marks the batch seen, so the
        // first data row turns isGoodsEnd.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView button = (TextView) row.findViewById(R.id.channel_row_button);
        button.performClick();
        assertTrue(rows(page).getData().getFirst().isGoodsEnd);

        // Opening the channel again gives the next batch, whose first good differs from the one on
        // the first visit.
        SaleChannelActivity again = openPicks();
        assertEquals("收纳箱", rows(again).getGoodRecommend().item_list.get(0).main_title);
    }

    @Test
    public void brandGroupShowsTheBrandAreas() throws Exception {
        // With no extras, the helper opens the brand group page.
        SaleChannelActivity.createIntent(app);
        final SaleChannelActivity page = open(shadowOf(app).getNextStartedActivity());
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The brand group page has two brand areas and no recommendation.
                return rows(page).getDataCount() == 2;
            }
        });
        assertEquals("品牌团", page.getTitleBar().getTitle().getText().toString());
        List<String> titles = titles(rows(page));
        assertEquals("碎花连衣裙专场", titles.get(0));
        assertTrue(titles.contains("零食节"));
        assertTrue(!rows(page).hasGoodRecommend());

        // A brand area's row opens its page (its link: /sale/session, brand area 301)
        RecyclerView list = (RecyclerView) page.findViewById(R.id.channel_swipe_target);
        // Position 1 is the first brand area, because the header takes position 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        final SpecialConcertActivity area = Robolectric.buildActivity(SpecialConcertActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The area's goods grid sits inside a pull-to-refresh wrapper.
        final GridView goods = ((PullToRefreshGridviewSkin) area.findViewById(R.id.mPullToRefreshGridView)).getRefreshableView();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getAdapter() != null && goods.getAdapter().getCount() >= 10;
            }
        });
        assertEquals("碎花连衣裙", SpecialConcertActivityTest.findGood(goods.getAdapter(), 0).name);
    }

    @Test
    public void aSeenBatchOfRecommendationsShowsItsRowAsSeen() throws Exception {
        AccountTesting.login("mia@mail.example", "secret12");
        SaleChannelActivity page = openPicks();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.channel_swipe_target);
        list.scrollToPosition(1); // the header, then the recommendation
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the scroll has bound a holder for the recommendation row.
                return list.findViewHolderForAdapterPosition(1) != null;
            }
        });
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channel_row_button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the list lays out the changed row
        // The holder is looked up again after idling, because the changed row may be rebound into
        // another holder.
        TextView button = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channel_row_button);
        // The seen text is paired with a disabled button.
        assertEquals(page.getString(R.string.sale_recommend_seen), button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aStyleFiveShopWindowSizesItsPicturesToTheirSlotsOnADenseScreen() throws Exception {
        // Changes the stub's shop data before the page opens, so the page's first load already
        // carries the new window.
        for (JsonElement channel : stub.server().getState().getAsJsonObject("shop_pages").getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("id").getAsInt() == 1) { // Picks gets a style-five window
                // A style-5 window with four entries, of which only the first has a picture.
                channel.getAsJsonObject().getAsJsonObject("market").getAsJsonArray("shopwindow_data").add(JsonParser.parseString(
                        "{\"style\": 5, \"activity_list\": [{\"title\": \"A\", \"picture_url\": \"http://img.shop.example/window/a.jpg\"},"
                                + " {\"title\": \"B\"}, {\"title\": \"C\"}, {\"title\": \"D\"}]}"));
            }
        }
        SaleChannelActivity page = openPicks();
        final LinearLayout windows = (LinearLayout) page.findViewById(R.id.sale_channel_shop_window);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return windows.getChildCount() > 0;
            }
        });
        // the first slot is two fifths of the screen wide, and so is its picture (in pixels, not
        // density times that)
        View picture = windows.findViewById(R.id.view1).findViewById(R.id.pic);
        int screen = page.getResources().getDisplayMetrics().widthPixels;
        // Multiplies before dividing: a screen 640 pixels wide gives 1280 / 5 = 256 pixels.
        assertEquals(screen * 2 / 5, picture.getLayoutParams().width);
    }
}
