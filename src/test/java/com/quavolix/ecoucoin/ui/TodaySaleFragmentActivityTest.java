/*
 * Drives TodaySaleFragmentActivity across its entry points, its daily sign-in, the statistics it
 * sends when paused, and the banner order across visits. Every screen is opened through open,
 * which waits until the list shows at least one brand area or good; rows reads those names back
 * from the list's adapter. A page's mode is read from the pageType of the fragment tagged
 * ucoin_today_sale, MALL or HOME. Server effects are checked in the stub's state: coin_sign for
 * accounts and their coins, shop_logs for click statistics.
 */
package com.quavolix.ecoucoin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblatia.ecobase.view.AddCoinAnimationDialog;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.BannerModel;
import com.quavolix.ecoucoin.model.TodaySaleTempModel;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Today's sale in its modes; the daily sign-in and its coins, and the coin button's
 * task center; the page's click statistics go up when it is left; banners shown
 * often enough go to the back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class TodaySaleFragmentActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the controller and not the activity, so tests can drive later lifecycle steps such
     * as pause; the wait means every caller starts with a loaded list.
     */
    private ActivityController<TodaySaleFragmentActivity> open(Intent intent) throws Exception {
        final ActivityController<TodaySaleFragmentActivity> controller =
                Robolectric.buildActivity(TodaySaleFragmentActivity.class, intent).setup();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(controller.get()).size() > 0;
            }
        });
        return controller;
    }

    private static TodaySaleFragment fragment(TodaySaleFragmentActivity activity) {
        // The lookup uses the tag the activity gives its fragment; with any other tag it finds
        // nothing and the first use fails.
        return (TodaySaleFragment) activity.getSupportFragmentManager().findFragmentByTag("ucoin_today_sale");
    }

    /** The brand areas and goods the list shows. */
    private static List<String> rows(TodaySaleFragmentActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulllistview_today_sale)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        // The adapter check sits in the loop condition, so a list without an adapter yet gives an
        // empty result, which keeps open polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Rows of other types are skipped; a model names its brand area, or its single good
            // when it has no brand area.
            if (row instanceof TodaySaleTempModel) {
                TodaySaleTempModel model = (TodaySaleTempModel) row;
                names.add(model.brandItemModel != null ? model.brandItemModel.name : model.todaySaleItemModel.name);
            }
        }
        return names;
    }

    @Test
    public void mineEntryOpensTheMallModeWithTodaysSale() throws Exception {
        TodaySaleFragmentActivity.startFromComeFrom(app);
        // The intent the starter sent is taken from the application's shadow and opened, so the
        // page sees the extras of the mine entry.
        TodaySaleFragmentActivity activity = open(shadowOf(app).getNextStartedActivity()).get();

        assertEquals(TodaySaleFragment.PAGE_TYPE_MALL, fragment(activity).pageType);
        assertEquals("今日特卖", fragment(activity).getTitleBar().getTitle().getText().toString());
        List<String> rows = rows(activity);
        assertTrue(rows.contains("碎花连衣裙专场"));
        assertTrue(rows.contains("坚果礼盒"));
        // The ended area is left out, while the live area and the good are both listed.
        assertFalse(rows.contains("春季家居（已结束）"));
    }

    /** The screen the app's route of the path opens, with the extras added. */
    private TodaySaleFragment route(String path, String params, boolean comeFrom) throws Exception {
        // The route, built from path and JSON params, must be accepted; come_from is then set on
        // the started intent, so one route can be checked both ways.
        assertTrue(new UIInterpreter(app).action(Uri.parse(UIInterpreterParam.buildProtocol(path, params))));
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("come_from", comeFrom);
        return fragment(Robolectric.buildActivity(TodaySaleFragmentActivity.class, intent).setup().get());
    }

    @Test
    public void modeFollowsTheRouteAndTheComeFromExtra() throws Exception {
        // Traced: /sale/sign gives HOME; /youbi from ecosign gives HOME with come_from false and
        // MALL with true, so for that route the extra decides the mode.
        assertEquals(TodaySaleFragment.PAGE_TYPE_HOME, route("/sale/sign", "{}", false).pageType);
        assertEquals(TodaySaleFragment.PAGE_TYPE_HOME, route("/youbi", "{\"from\":\"ecosign\"}", false).pageType);
        assertEquals(TodaySaleFragment.PAGE_TYPE_MALL, route("/youbi", "{\"from\":\"ecosign\"}", true).pageType);
    }

    @Test
    public void signingInEarnsTodaysCoins() throws Exception {
        AccountTesting.login("mia@mail.example", "secret12");
        TodaySaleFragmentActivity activity = open(TodaySaleFragmentActivity.createIntent(app)).get();
        final TextView coins = (TextView) activity.findViewById(R.id.tv_coin);

        // The sign-in click sends the request, and the shown balance changes only once the reply
        // arrives, hence the wait for 125.
        activity.findViewById(R.id.rl_sign).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "125".equals(coins.getText().toString());
            }
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddCoinAnimationDialog);
        // The same 125 must also be stored for the account on the server.
        JsonObject mia = stub.server().getState().getAsJsonObject("coin_sign").getAsJsonObject("users").getAsJsonObject("1001");
        assertEquals(125, mia.get("total_currency").getAsInt());

        // the title's coin button: My U-coin on its task tab (/youbi/task)
        activity.findViewById(R.id.ll_sign_out).performClick();
        Intent task = shadowOf(app).getNextStartedActivity();
        assertEquals(MyUCoinActivity.class.getName(), task.getComponent().getClassName());
        MyUCoinActivity mine = Robolectric.buildActivity(MyUCoinActivity.class, task).setup().get();
        assertTrue(((RadioButton) mine.findViewById(R.id.radioTask)).isChecked());
    }

    @Test
    public void signingInWithoutAUserAsksToLogIn() throws Exception {
        TodaySaleFragmentActivity activity = open(TodaySaleFragmentActivity.createIntent(app)).get();
        activity.findViewById(R.id.rl_sign).performClick();
        // Without a user the click shows a toast at once, and the empty users object in coin_sign
        // proves no sign-in was recorded.
        assertEquals(activity.getString(R.string.login_if_youwant_something), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.server().getState().getAsJsonObject("coin_sign").getAsJsonObject("users").size());
    }

    @Test
    public void leavingThePageReportsItsClicks() throws Exception {
        ActivityController<TodaySaleFragmentActivity> page = open(TodaySaleFragmentActivity.createComeFromIntent(app));
        // Pausing the page is what sends its statistics, and they are polled since they arrive
        // asynchronously.
        page.pause();
        final JsonArray stats = stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("click_stats");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stats.size() >= 2;
            }
        });
        List<String> paths = new ArrayList<String>();
        for (JsonElement e : stats) {
            JsonObject stat = e.getAsJsonObject();
            // Every entry carries the same action and tab, and only the path tells a good's click
            // from a brand area's.
            assertEquals("tae_brand_list_click", stat.get("action").getAsString());
            assertEquals("017000000", stat.get("tab").getAsString());
            paths.add(stat.get("path").getAsString());
        }
        assertTrue(paths.contains("item") && paths.contains("brand_area"));
    }

    @Test
    public void bannersShownTheirTimesGoToTheBack() throws Exception {
        // banner 1 is to be played twice, banner 2 once: the third visit starts with banner 2
        long[] first = new long[3];
        // Each visit opens a new page and takes it through pause, stop and destroy, so the next
        // visit starts from a fresh activity that picks the banner order again.
        for (int visit = 0; visit < 3; visit++) {
            ActivityController<TodaySaleFragmentActivity> page = open(TodaySaleFragmentActivity.createComeFromIntent(app));
            IndicatorScrollGallery banners = (IndicatorScrollGallery) page.get().findViewById(R.id.banner);
            first[visit] = ((BannerModel) banners.getGallery().getAdapter().getItem(0)).id;
            page.pause().stop().destroy();
        }
        // Visits 1 and 2 start with banner 1 for its two showings; by visit 3 it has been shown
        // its times and has gone behind banner 2.
        assertEquals(1, first[0]);
        assertEquals(1, first[1]);
        assertEquals(2, first[2]);
    }
}
