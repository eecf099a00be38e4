/*
 * Drives the coupon route through UIInterpreter with a protocol URI built from
 * EcoProxyUtil.TAE_COUPON and a JSON payload, then reads the started screen from Robolectric's
 * shadow of the application. The coupon helper fixes every field except the two dates, so between
 * the test's two calls the only thing that changes is whether the current time falls inside
 * coupon_start_at and coupon_end_at.
 */
package com.oblatia.ecobase.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.ecobase.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.ui.TaeConpouWebViewActivity;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A "/tae/coupon" link reaches the shop's protocol route ("EcoProxyStub", as the app joins
 * it), which opens the coupon inside its dates, else the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoProxyStubImpTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Follows a coupon link of these dates; the screen it opened. */
    private Intent coupon(String start, String end) throws Exception {
        // Dates use the "yyyy-MM-dd HH:mm:ss" shape; item_id is a string while coupon_id and
        // coupon_type are numbers, and the assertions read them back in those forms.
        JSONObject coupon = new JSONObject().put("coupon_start_at", start).put("coupon_end_at", end).put("item_id", "42")
                .put("coupon_id", 9).put("coupon_type", 1).put("coupon_url", "https://uland.taobao.com/coupon?id=9");
        // Asserting the true result makes an unhandled route fail here rather than later on a null
        // intent.
        assertTrue(new UIInterpreter(app).action(Uri.parse(UIInterpreterParam.buildProtocol(EcoProxyUtil.TAE_COUPON,
                coupon.toString()))));
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the screen that its own link opened.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void couponRouteOpensCouponOrItemByDate() throws Exception {
        // An end date of 2099 keeps the current time inside the window, so the coupon screen is
        // chosen.
        Intent started = coupon("2020-01-01 00:00:00", "2099-01-01 00:00:00");
        assertEquals(TaeConpouWebViewActivity.class.getName(), started.getComponent().getClassName());
        EcoTaeWebViewConpouVO vo = started.getParcelableExtra("webview_vo");
        assertEquals("https://uland.taobao.com/coupon?id=9", vo.getUrl());
        assertEquals(9, vo.getCoupon_id());
        assertTrue(vo.isTaoQuan());

        // This window closed in 2020, so the same link falls back to the item page for item 42.
        started = coupon("2020-01-01 00:00:00", "2020-02-01 00:00:00");
        assertEquals(TaeDetailWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", ((EcoTaeWebViewDetailVO) started.getParcelableExtra("webview_vo")).getItemId());
    }
}
