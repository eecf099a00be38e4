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
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecomain.ui.kpl.ChooseCartActivity;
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

import java.util.concurrent.Callable;

/**
 * B-15, B-17: an item's Taobao page shown through the trade SDK (which the app started), and its
 * payment heard by the shop page open meanwhile; B-16: the coupon page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class TaeTradePagesTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AliTradeSDK.setPaidResult(null);
    }

    @Test
    public void itemPageShowsTheItemAndItsPaymentReachesTheShopPage() throws Exception { // B-15, B-17
        ChooseCartActivity shop = Robolectric.buildActivity(ChooseCartActivity.class).setup().get();
        AliTaeUtil.openItemDetail(shop, "42", 2, 2, "", "ItemList", true);
        Intent intent = shadowOf(shop).getNextStartedActivity();
        TaeDetailWebViewActivity unpaid = Robolectric.buildActivity(TaeDetailWebViewActivity.class, intent).setup().get();
        String url = shadowOf(unpaid.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.m.taobao.com/awp/core/detail.htm?id=42&pid="));
        shadowOf(unpaid.webView).getWebViewClient().onPageFinished(unpaid.webView, url);
        assertEquals(app.getString(R.string.taobao), unpaid.titleText.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        AliTradeSDK.setPaidResult(new AliTradeResult());
        Robolectric.buildActivity(TaeDetailWebViewActivity.class, intent).setup();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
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
    public void couponPageGetsItsScriptAndSkipsToTheItem() throws Exception { // B-16
        EcoTaeWebViewConpouVO vo = new EcoTaeWebViewConpouVO();
        vo.setUrl("https://uland.taobao.com/coupon?id=9");
        vo.setItem_id("42");
        vo.setCoupon_id(9);
        TaeConpouWebViewActivity.start(app, vo);
        final TaeConpouWebViewActivity page = Robolectric.buildActivity(TaeConpouWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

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
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(TaeDetailWebViewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("42", ((EcoTaeWebViewDetailVO) item.getParcelableExtra("webview_vo")).getItemId());
        assertTrue(page.isFinishing());
    }
}
