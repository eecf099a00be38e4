/*
 * Calls the EcoHttpManager singleton and EcoHttpModelHelper against the stub server.
 * reportItemClick is checked by what the server logged. getChannelItems is checked by the parsed
 * response body. fetchTaeTips is checked both on the returned model and on what EcoCacheManager
 * loads afterwards.
 */
package com.oblatia.ecobase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.ecobase.manager.EcoCacheManager;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shop's HTTP facade sends each request to its endpoint with the app's common
 * parameters; the coupon tips are fetched and cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoHttpManagerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void facadeReachesTheEndpoints() {
        EcoHttpManager http = EcoHttpManager.getInstance();
        // Each call gets its own HttpHelper.
        assertTrue(http.reportItemClick(new HttpHelper(), app, "42", "search").isSuccess());
        // The first logged click holds the call's action and item id, plus the platform the app
        // adds as a common parameter.
        JsonObject click = stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("click_stats")
                .get(0).getAsJsonObject();
        assertEquals("item_click", click.get("action").getAsString());
        assertEquals("42", click.get("item_id").getAsString());
        assertEquals("android", click.get("platform").getAsString());

        // Channel 2 with type 1 is expected to return market data whose first banner has id 21.
        HttpResult byId = http.getChannelItems(new HttpHelper(), app, 2, 1);
        JsonObject market = JsonParser.parseString((String) byId.getResult()).getAsJsonObject();
        assertEquals(21, market.getAsJsonObject("data").getAsJsonArray("banner_data").get(0).getAsJsonObject().get("id").getAsInt());
        HttpResult byType = http.getChannelItems(new HttpHelper(), app, 2, 7); // type above 1 wins: no such type
        // The unknown type comes back with status false rather than a failed request.
        assertFalse(JsonParser.parseString((String) byType.getResult()).getAsJsonObject().get("status").getAsBoolean());
    }

    @Test
    public void couponTipsAreFetchedAndCached() {
        TaeTipsModel tips = EcoHttpModelHelper.fetchTaeTips(app);
        assertEquals("http://img.shop.example/tips/coupon.png", tips.getImage_tips());
        String label = tips.getRefreshingLabel();
        // The label may be either of two texts, so both prefixes pass. The label is the assertion
        // message so a failure shows it.
        assertTrue(label, label.startsWith("Coupons are") || label.startsWith("New coupons"));
        // The fetched tips are expected to be cached, so loading them back returns the same image
        // URL.
        assertEquals("http://img.shop.example/tips/coupon.png", EcoCacheManager.getInstance().loadTaeTips(app).getImage_tips());
    }
}
