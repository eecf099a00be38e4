/*
 * Checks that a share reported from the lucky-draw web page through UCoinDataController grants
 * both rewards on the stub server. The share data is parsed from JSON into a WebViewDO and passed,
 * with a bare activity as context, to obtainMoreLuckDrawChance while a user is logged in. The
 * server state under coin_sign is then polled until the share task's history entry has been
 * written, and both rewards are read from it.
 */
package com.quavolix.ecoucoin.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatia.framework.biz.ui.webview.WebViewDO;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * A share from the lucky-draw page (the web page's share data) earns the product one more
 * draw and the share task its coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class UCoinDataControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void shareEarnsADrawAndTheTasksCoins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        // A plain Activity is enough as the context for the controller call.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDO share = new Gson().fromJson("{\"url\":\"http://h5.shop.example/luck_draw_turntable\","
                + "\"currency_task_id\":1,\"product_id\":501}", WebViewDO.class);

        // The call is made after the login above, since the rewards are stored per account in the
        // stub's users object.
        UCoinDataController.getInstance().obtainMoreLuckDrawChance(page, share);
        final JsonObject users = stub.server().getState().getAsJsonObject("coin_sign").getAsJsonObject("users");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the server's last write: the task's history line
                return users.has("1001") && "分享商品到朋友圈".equals(users.getAsJsonObject("1001")
                        .getAsJsonArray("history").get(0).getAsJsonObject().get("remark").getAsString());
            }
        });
        JsonObject mia = users.getAsJsonObject("1001");
        // The draw count is keyed by the share's product_id, 501, and holds 1 after the single
        // share.
        assertEquals(1, mia.getAsJsonObject("luck_draw").get("501").getAsInt());
        // 130 is the account's whole balance after the task's coins are added, not the size of the
        // reward.
        assertEquals(130, mia.get("total_currency").getAsInt());
    }
}
