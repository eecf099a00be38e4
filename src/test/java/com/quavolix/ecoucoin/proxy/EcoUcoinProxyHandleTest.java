package com.quavolix.ecoucoin.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.oblatia.ecobase.proxy.EcoProxyStubImp;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.ui.base.TitleBarCommon;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.ui.CoinMallActivity;
import com.quavolix.ecoucoin.ui.recharge.UcoinRechargeActivity;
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
 * C-17: the coin routes of the shop's route entry open the coin pages: C-03, the coin mall with
 * the user's coins; C-08, the recharge screen with the route's title. Nobody signed in: the mall
 * cannot be had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoUcoinProxyHandleTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent route(String path, String params) {
        new EcoProxyStubImp().handleUri(app, Uri.parse("oblatia://" + path + "?params=" + Base64Encoder.encode(params)));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void youbiRouteOpensTheCoinMallWithTheUsersCoins() throws Exception {
        AccountTesting.login("mia@mail.example", "secret12");
        Intent intent = route("/youbi", "{\"come_from\":\"1\"}");
        assertEquals(CoinMallActivity.class.getName(), intent.getComponent().getClassName());

        CoinMallActivity mall = Robolectric.buildActivity(CoinMallActivity.class, intent).setup().get();
        final TextView coins = (TextView) mall.findViewById(R.id.coin_mall_header_coin);
        final RecyclerView items = (RecyclerView) mall.findViewById(R.id.coin_mall_recycleview);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "120".equals(coins.getText().toString()) && items.getAdapter().getItemCount() > 2;
            }
        });
        assertEquals("柚币商城", ((TextView) mall.findViewById(R.id.coin_mall_header_title)).getText().toString());
    }

    @Test
    public void coinMallWithoutAUserHasNothingToShow() throws Exception {
        CoinMallActivity mall = Robolectric.buildActivity(CoinMallActivity.class, route("/youbi", "{}")).setup().get();
        final LoadingView loading = (LoadingView) mall.findViewById(R.id.coin_mall_loadding_view);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getStatus() == LoadingView.STATUS_NODATA;
            }
        });
    }

    @Test
    public void rechargeRouteOpensTheRechargeScreen() {
        Intent intent = route("/youbi/recharge", "{\"title\":\"话费充值\"}");
        assertEquals(UcoinRechargeActivity.class.getName(), intent.getComponent().getClassName());
        UcoinRechargeActivity recharge = Robolectric.buildActivity(UcoinRechargeActivity.class, intent).setup().get();
        assertEquals("话费充值", ((TitleBarCommon) recharge.findViewById(R.id.head_common_layout)).getTitle().getText().toString());

        new EcoProxyStubImp().handleUri(app, Uri.parse("oblatia:///sale/unknown"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
