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
import com.oblatia.framework.biz.util.Base64Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * B-13: "/tae/coupon" opens the coupon inside its dates, else the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcoProxyStubImpTest {

    private static Uri coupon(String start, String end) {
        return Uri.parse("oblatia:///tae/coupon?params=" + Base64Encoder.encode("{\"coupon_start_at\":\"" + start
                + "\",\"coupon_end_at\":\"" + end + "\",\"item_id\":\"42\",\"coupon_id\":9,\"coupon_type\":1,"
                + "\"coupon_url\":\"https://uland.taobao.com/coupon?id=9\"}"));
    }

    @Test
    public void couponRouteOpensCouponOrItemByDate() {
        Application app = RuntimeEnvironment.getApplication();
        EcoProxyStubImp stub = new EcoProxyStubImp();

        stub.handleUri(app, coupon("2020-01-01 00:00:00", "2099-01-01 00:00:00"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TaeConpouWebViewActivity.class.getName(), started.getComponent().getClassName());
        EcoTaeWebViewConpouVO vo = started.getParcelableExtra("webview_vo");
        assertEquals("https://uland.taobao.com/coupon?id=9", vo.getUrl());
        assertEquals(9, vo.getCoupon_id());
        assertTrue(vo.isTaoQuan());

        stub.handleUri(app, coupon("2020-01-01 00:00:00", "2020-02-01 00:00:00"));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(TaeDetailWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", ((EcoTaeWebViewDetailVO) started.getParcelableExtra("webview_vo")).getItemId());
    }
}
