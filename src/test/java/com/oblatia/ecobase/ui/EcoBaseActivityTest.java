package com.oblatia.ecobase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.google.gson.JsonArray;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.youzijie.testing.StubServerRule;

import de.greenrobot.event.EventBus;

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
 * B-17: a page that pays through Taobao hears the result meant for it: success is told and the
 * order log sent, a failure opens the orders, a failed item check is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcoBaseActivityTest {

    public static class ShopPage extends EcoBaseActivity {
    }

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void paymentResultsAreHandled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 0, "");
        AliTaeUtil.init(app, "mm_1", "test");
        AliTaeUtil.openItemDetail(app, "42", 1, 2, "", "ItemList", true);
        shadowOf(app).getNextStartedActivity();
        ShopPage page = Robolectric.buildActivity(ShopPage.class).setup().get();

        EventBus.getDefault().post(new PaymentFinishEvent(new AliTradeResult(), 0, "com.example.Other"));
        assertNull(ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new PaymentFinishEvent(new AliTradeResult(), 0, ShopPage.class.getName()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        final JsonArray payLogs = stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("pay_logs");
        ShopTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payLogs.size() == 1;
            }
        });
        assertEquals("42", payLogs.get(0).getAsJsonObject().get("item_id").getAsString());
        assertEquals("ItemList", payLogs.get(0).getAsJsonObject().get("source").getAsString());

        EventBus.getDefault().post(new PaymentFinishEvent(null, 806, null));
        assertEquals(TaeOrdersWebViewActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new PaymentFinishEvent(null, 651, null));
        final JsonArray errors = stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("error_logs");
        ShopTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return errors.size() == 1;
            }
        });
        assertEquals("42", errors.get(0).getAsJsonObject().get("item_id").getAsString());
    }
}
