/*
 * Exercises the coin module's entry points: the route entry that registers the coin handle with
 * ProxyHandleManager, the recharge route read by UIInterpreter, and the coin mall screen with and
 * without a logged-in user. Routes are built as URIs whose params query holds Base64-encoded JSON.
 * Each opened screen is captured from the application's shadow and built by Robolectric from that
 * intent, so it sees exactly the extras its starter wrote. Mall data comes from the stub server of
 * ShellAppRule and is polled until loaded.
 */
package com.quavolix.ecoucoin.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.ecobase.proxy.AbsHandle;
import com.oblatia.ecobase.proxy.EcoProxyStubImp;
import com.oblatia.ecobase.proxy.ProxyHandleManager;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.sdk.ui.base.TitleBarCommon;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.ui.CoinMallActivity;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.quavolix.ecoucoin.ui.SpecialConcertActivityTest;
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
 * The shop's route entry holds the coin handle (type 3), which handles no path yet; the
 * app's recharge route opens the recharge screen with the route's title; the coin mall (no
 * screen in the tree opens it) shows the user's coins, and nothing without a user; its session item
 * opens the session's goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoUcoinProxyHandleTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Routes take their arguments Base64-encoded in a single params query value, so every route in
     * these tests goes through this helper.
     */
    private static String params(String json) {
        return "?params=" + Base64Encoder.encode(json);
    }

    @Test
    public void shopRouteEntryHoldsTheCoinHandleWhichOpensNothing() {
        // The route is handled before the lookup so that the entry has registered its handles.
        new EcoProxyStubImp().handleUri(app, Uri.parse("oblatia:///youbi" + params("{}")));
        AbsHandle handle = ProxyHandleManager.getInstance().getHandle(AbsHandle.typeThree);
        assertTrue(handle instanceof EcoUcoinProxyHandle);
        // A count of zero together with no started activity shows the handle takes no paths and
        // the route opens nothing.
        assertEquals(0, handle.count());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rechargeRouteOpensTheRechargeScreen() {
        // The title travels inside the encoded params and ends up in the recharge screen's title
        // bar.
        assertTrue(new UIInterpreter(app).action(Uri.parse("oblatia:///youbi/recharge" + params("{\"title\":\"话费充值\"}"))));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UcoinRechargeActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is built into a running activity so the title set from its extras
        // can be read.
        UcoinRechargeActivity recharge = Robolectric.buildActivity(UcoinRechargeActivity.class, intent).setup().get();
        assertEquals("话费充值", ((TitleBarCommon) recharge.findViewById(R.id.head_common_layout)).getTitle().getText().toString());
    }

    @Test
    public void coinMallShowsTheUsersCoins() throws Exception {
        AccountTesting.login("mia@mail.example", "secret12");
        CoinMallActivity mall = Robolectric.buildActivity(CoinMallActivity.class).setup().get();
        final TextView coins = (TextView) mall.findViewById(R.id.coin_mall_header_coin);
        final RecyclerView items = (RecyclerView) mall.findViewById(R.id.coin_mall_recycleview);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the user's balance of 120 and for the item list to grow beyond two
                // rows.
                return "120".equals(coins.getText().toString()) && items.getAdapter().getItemCount() > 2;
            }
        });
        assertEquals("柚币商城", ((TextView) mall.findViewById(R.id.coin_mall_header_title)).getText().toString());
    }

    @Test
    public void coinMallsSessionItemOpensTheSession() throws Exception {
        AccountTesting.login("mia@mail.example", "secret12");
        final CoinMallActivity mall = Robolectric.buildActivity(CoinMallActivity.class).setup().get();
        // The session item is present only once the mall's items have loaded, so it is awaited
        // before the click.
        AppDriver.await(() -> mall.findViewById(R.id.item_coin) != null);
        mall.findViewById(R.id.item_coin).performClick(); // item 601
        SpecialConcertActivity session = (SpecialConcertActivity) new AppDriver().open(shadowOf(app).getNextStartedActivity());
        // The pull-to-refresh view wraps its grid, which AppDriver.find locates by type.
        final GridView goods = AppDriver.find(session.findViewById(R.id.mPullToRefreshGridView), GridView.class);
        AppDriver.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() >= 5);
        // findGood skips rows that are not goods, so index 0 is the session's first good.
        assertEquals("坚果礼盒", SpecialConcertActivityTest.findGood(goods.getAdapter(), 0).name);
    }

    @Test
    public void coinMallWithoutAUserHasNothingToShow() throws Exception {
        // No login here, so the mall has no user whose coins it could load.
        CoinMallActivity mall = Robolectric.buildActivity(CoinMallActivity.class).setup().get();
        final LoadingView loading = (LoadingView) mall.findViewById(R.id.coin_mall_loadding_view);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The no-data status is set after loading ends, so it is polled and not read at
                // once.
                return loading.getStatus() == LoadingView.STATUS_NODATA;
            }
        });
    }
}
