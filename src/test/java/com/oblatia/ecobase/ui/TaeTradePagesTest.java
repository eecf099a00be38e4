/*
 * Covers four flows around the trade SDK. The first opens an item from a shop screen and builds
 * its page twice, once without and once with a paid result. The second sends a React page's item
 * bridge call whose payment is counted in the server's pay_logs and in device events. The last two
 * show coupon pages receiving a script from the server's shop_files. AliTradeSDK.setPaidResult is
 * static state shared between tests, so tearDown clears it; the stub server's JSON state is read
 * live and polled through AppDriver.await.
 */
package com.oblatia.ecobase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.nb.android.trade.AliTradeSDK;
import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.facebook.react.ReactInstanceManager;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.bridge.ecoBridge.IMYRNBridgeManager;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.react.CommonReactActivity;
import com.oblatia.ecobase.react.ReactPackManager;
import com.oblatia.ecomain.ui.kpl.ChooseCartActivity;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * An item's Taobao page shown through the trade SDK (which the app started), and its
 * payment heard by the shop page open meanwhile, and the payment of a React page's item logged once
 * and heard by its module; the coupon page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class TaeTradePagesTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * AppDriver is also used as a rule here, for startMain and open in the React test.
     */
    @Rule
    public AppDriver driver = new AppDriver();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Without this reset, a paid result set in one test would make the next test's detail page
        // report a payment.
        AliTradeSDK.setPaidResult(null);
    }

    @Test
    public void itemPageShowsTheItemAndItsPaymentReachesTheShopPage() throws Exception {
        ChooseCartActivity shop = Robolectric.buildActivity(ChooseCartActivity.class).setup().get();
        // "42" and "ItemList" are later found as the pay log's item_id and source.
        AliTaeUtil.openItemDetail(shop, "42", 2, 2, "", "ItemList", true);
        Intent intent = shadowOf(shop).getNextStartedActivity();
        // The same intent is built into a page twice, once before and once after a paid result is
        // set, so the SDK state is the only difference between the two.
        TaeDetailWebViewActivity unpaid = Robolectric.buildActivity(TaeDetailWebViewActivity.class, intent).setup().get();
        String url = shadowOf(unpaid.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.m.taobao.com/awp/core/detail.htm?id=42&pid="));
        // onPageFinished is called by hand, since the shadow WebView does not finish a load by
        // itself; this is what sets the title to the taobao string.
        shadowOf(unpaid.webView).getWebViewClient().onPageFinished(unpaid.webView, url);
        assertEquals(app.getString(R.string.taobao), unpaid.titleText.getText().toString());
        // No toast appears while no paid result is set.
        assertNull(ShadowToast.getTextOfLatestToast());

        AliTradeSDK.setPaidResult(new AliTradeResult());
        // The second page, built while a paid result is set, shows the success toast and posts a
        // pay log.
        Robolectric.buildActivity(TaeDetailWebViewActivity.class, intent).setup();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The live pay_logs array is polled until the one entry arrives.
        final JsonArray payLogs = stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("pay_logs");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payLogs.size() == 1;
            }
        });
        assertEquals("42", payLogs.get(0).getAsJsonObject().get("item_id").getAsString());
        assertEquals("ItemList", payLogs.get(0).getAsJsonObject().get("source").getAsString());
    }

    @Test
    public void aPaymentForTheReactPagesItemIsLoggedOnceAndHeardByItsModule() throws Exception {
        // The main screen is started before the React page, so that it exists when the payment
        // arrives.
        driver.startMain();
        Intent intent = new Intent(app, CommonReactActivity.class).putExtra("uri-call-param", "{\"params\":\"{"
                + "\\\"bundleName\\\":\\\"youzibuy\\\",\\\"moduleName\\\":\\\"Sale\\\",\\\"sourceID\\\":12}\"}");
        ReactInstanceManager react = ShopTestSupport.reactOf(driver.open(CommonReactActivity.class, intent));
        List<String> heard = new ArrayList<String>();
        // The listeners record only event names, so the assertions compare name lists.
        react.getReactApplicationContext().addDeviceEventListener((name, data) -> heard.add(name));
        // the sale page's React manager, whose page never started, has no module listening
        List<String> saleHeard = new ArrayList<String>();
        // The sale page's React manager is listened to as well, so the test can show that it hears
        // nothing.
        ReactPackManager.getInstance().getReactInstanceManager().getReactApplicationContext()
                .addDeviceEventListener((name, data) -> saleHeard.add(name));

        ((IMYRNBridgeManager) react.getModule("IMYRNBridgeManager")).bridge_runActionWithStr(
                "oblatia:///tae/item/detail?params=" + Base64Encoder.encode("{\"item_id\":\"42\",\"shop_type\":1}"));
        // The bridge call above started the item page; the paid result is set before that intent
        // is opened, so the page finds the payment when it is created.
        AliTradeSDK.setPaidResult(new AliTradeResult());
        driver.open(shadowOf(app).getNextStartedActivity());
        // Pending work gets one pass before the counts are checked.
        AppDriver.pass(1);
        // the main screen, its sale page and the React page each heard the payment
        assertEquals(1, stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("pay_logs").size());
        // The React page hears exactly one showNotNoviceModelEvent, and the sale manager hears
        // none.
        assertEquals(Arrays.asList("showNotNoviceModelEvent"), heard);
        assertEquals(Arrays.asList(), saleHeard);
    }

    @Test
    public void couponPageGetsItsScriptAndSkipsToTheItem() throws Exception {
        // taoQuan is left unset here, and this page receives couponfs.js; the next test sets it to
        // true and waits for coupon.js.
        EcoTaeWebViewConpouVO vo = new EcoTaeWebViewConpouVO();
        vo.setUrl("https://uland.taobao.com/coupon?id=9");
        vo.setItem_id("42");
        vo.setCoupon_id(9);
        TaeConpouWebViewActivity.start(app, vo);
        final TaeConpouWebViewActivity page = Robolectric.buildActivity(TaeConpouWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Finishing the page starts the script fetch; the script is injected as a javascript: URL,
        // which the wait compares with the last loaded URL.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, vo.getUrl());
        final String script = "javascript:" + stub.server().getState().getAsJsonObject("shop_files")
                .getAsJsonObject("scripts").get("couponfs.js").getAsString();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return script.equals(shadowOf(page.webView).getLastLoadedUrl());
            }
        });

        TextView skip = (TextView) page.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        // The title bar's shared button is reused as the skip button.
        assertEquals("跳过", skip.getText().toString());
        // Skipping opens the detail page for item 42 and finishes the coupon page.
        skip.performClick();
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(TaeDetailWebViewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("42", ((EcoTaeWebViewDetailVO) item.getParcelableExtra("webview_vo")).getItemId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedScriptDownloadIsFetchedAgainOnTheNextCouponPage() throws Exception {
        // scripts is the server's live state, so removing and re-adding a property changes what
        // the server serves.
        JsonObject scripts = stub.server().getState().getAsJsonObject("shop_files").getAsJsonObject("scripts");
        String coupon = scripts.remove("coupon.js").getAsString(); // the server answers 404 for a while
        EcoTaeWebViewConpouVO vo = new EcoTaeWebViewConpouVO();
        vo.setUrl("https://uland.taobao.com/coupon?id=8");
        vo.setItem_id("41");
        vo.setCoupon_id(8);
        vo.setTaoQuan(true);
        TaeConpouWebViewActivity.start(app, vo);
        TaeConpouWebViewActivity first = Robolectric.buildActivity(TaeConpouWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(first.webView).getWebViewClient().onPageFinished(first.webView, vo.getUrl());
        // Two passes let the failed download finish before the script is put back.
        AppDriver.pass(2);

        // With the script restored, a new page must still receive it, which shows the earlier
        // failure was not kept as the answer.
        scripts.addProperty("coupon.js", coupon);
        TaeConpouWebViewActivity.start(app, vo);
        final TaeConpouWebViewActivity page = Robolectric.buildActivity(TaeConpouWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, vo.getUrl());
        final String script = "javascript:" + coupon;
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return script.equals(shadowOf(page.webView).getLastLoadedUrl());
            }
        });
    }
}
