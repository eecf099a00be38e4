package com.oblatia.ecobase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.nb.android.trade.AliTradeSDK;
import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.youzijie.testing.StubServerRule;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * B-15, B-16: Taobao pages shown through the trade SDK, and the coupon page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaeTradePagesTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private Application app;
    private final List<PaymentFinishEvent> payments = new ArrayList<PaymentFinishEvent>();

    public void onEvent(PaymentFinishEvent event) {
        payments.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 0, "");
        AliTaeUtil.init(app, "mm_1", "test");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AliTradeSDK.setPaidResult(null);
    }

    @Test
    public void itemPageShowsTheItemAndReportsItsPayment() { // B-15
        EcoTaeWebViewDetailVO vo = new EcoTaeWebViewDetailVO();
        vo.setItemId("42");
        vo.setItemTpye(2);
        vo.setSubscriber("com.example.Page");
        TaeDetailWebViewActivity.startDetail(app, vo);
        Intent intent = shadowOf(app).getNextStartedActivity();

        TaeDetailWebViewActivity unpaid = Robolectric.buildActivity(TaeDetailWebViewActivity.class, intent).setup().get();
        String url = "https://h5.m.taobao.com/awp/core/detail.htm?id=42&pid=mm_1&channel=test";
        assertEquals(url, shadowOf(unpaid.webView).getLastLoadedUrl());
        shadowOf(unpaid.webView).getWebViewClient().onPageFinished(unpaid.webView, url);
        assertEquals(app.getString(R.string.taobao), unpaid.titleText.getText().toString());
        assertTrue(payments.isEmpty());

        AliTradeSDK.setPaidResult(new AliTradeResult());
        Robolectric.buildActivity(TaeDetailWebViewActivity.class, intent).setup();
        assertEquals(0, payments.get(0).resultCode);
        assertEquals("com.example.Page", payments.get(0).targetClassName);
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
        ShopTestSupport.await(new Callable<Boolean>() {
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
