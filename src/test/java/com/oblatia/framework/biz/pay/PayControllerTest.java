/*
 * Pays one WeChat order four times through the pay controller and checks the result string each
 * time. Between payments the test changes the WeChat factory's sign-in, its paid flag and the
 * order's signature. pay registers a listener, idles the main looper and returns the first
 * pay_result the listener received. The factory's settings outlive a test, so tearDown puts them
 * back.
 */
package com.oblatia.framework.biz.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A WeChat order is paid with the pay request built from its WeChat fields; WeChat
 * leaves it unpaid unless it was paid there, and refuses an incomplete request.
 */
@RunWith(RobolectricTestRunner.class)
public class PayControllerTest {

    @After
    public void tearDown() {
        // Clears the sign-in and the paid flag this test sets, so later tests start signed out and
        // unpaid.
        WXAPIFactory.signIn(null, null, null);
        WXAPIFactory.setPaid(false);
    }

    private static String pay(Activity activity, SubmitOrderModel model) {
        final List<String> results = new ArrayList<String>();
        // The listener collects every pay_result it receives, and only the first one is returned.
        PayController.a().a(activity, 2, model, new OnPayListener() {
            @Override
            public void onResult(SubmitOrderModel paid) {
                results.add(paid.pay_result);
            }
        });
        // Idling the main looper runs work queued on the main thread before the result is read; if
        // no result has arrived by then, results.get(0) throws IndexOutOfBoundsException.
        ShadowLooper.idleMainLooper();
        return results.get(0);
    }

    @Test
    public void wechatOrderIsUnpaidUntilPaidThereAndAnIncompleteOneIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubmitOrderModel model = new SubmitOrderModel();
        model.order_sn = "7001";
        model.appId = "wx-app";
        model.partnerId = "1900000109";
        model.prepayId = "wx-prepay-7001";
        model.nonceStr = "Zu1jspfMIIXBnJH2";
        model.timeStamp = "1484904284";
        model.packageValue = "Sign=WXPay";
        model.weixin_sign = "86AF4715486D8F1C8579A3FD14736224";

        // Before any sign-in, the request ends with status 6001 and the not-installed memo.
        assertEquals("resultStatus={6001};memo={WeChat is not installed};result={}", pay(activity, model));
        WXAPIFactory.signIn("wx-openid-9", "wx-token-9", "Wen");
        // Signed in but not marked paid, the same order still ends with status 6001, now with the
        // unpaid memo.
        assertEquals("resultStatus={6001};memo={unpaid};result={}", pay(activity, model));
        WXAPIFactory.setPaid(true);
        assertEquals("resultStatus={9000};memo={};result={}", pay(activity, model));
        model.weixin_sign = null;
        // With the signature removed, the request is refused with status 4000 even though the paid
        // flag is still set.
        assertEquals("resultStatus={4000};memo={incomplete pay request};result={}", pay(activity, model));
    }
}
