package com.quavolix.crsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblatia.ecomain.ShopPages;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * For the ad SDK's tests: the app's UtilSaver, a fresh SDK started as the app starts it (init with
 * the host's config, then startLoading) against the stub server, and the ad server's state.
 */
final class AdTesting {

    private AdTesting() {
    }

    /** The host's settings, as the app gives them. */
    static CRGlobalConfig globalConfig() {
        CRGlobalConfig config = new CRGlobalConfig();
        config.setHttpConfig(true);
        config.setClientId("ad-client");
        config.setVersion("1.0");
        config.setPlatform("android");
        config.setBundleId("com.oblatia.youzijie");
        config.setAppId("1");
        config.setCommunityBannerType("1");
        return config;
    }

    /** A new SDK, started, once the ad server's places, config and check rule have come. */
    static CRController start() throws Exception {
        ShopPages.installApp();
        Application app = RuntimeEnvironment.getApplication();
        // the test device has no Google Play services (no advertising id)
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        CRController.instance = null;
        final CRController sdk = CRController.getInstance();
        sdk.init(app, globalConfig());
        sdk.startLoading();
        final CRModel own = new CRModel();
        own.source = "myad";
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sdk.getCacheManager().getPositionList() != null
                        && sdk.getCacheManager().getConfig().getLong_tail_intervals() > 0
                        && sdk.getCacheManager().createValidateLog(own, "", "") != null;
            }
        });
        return sdk;
    }

    static void await(Callable<Boolean> done) throws Exception {
        ShopPages.await(done);
    }

    /** The ad server's received reports of a kind ("statistics", "pings", ...). */
    static JsonArray received(StubServer server, String list) {
        return server.getState().getAsJsonObject("ad_server").getAsJsonObject("received").getAsJsonArray(list);
    }

    /** Waits until the ad server has count reports of a kind. */
    static JsonArray awaitReceived(final StubServer server, final String list, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received(server, list).size() >= count;
            }
        });
        return received(server, list);
    }

    /** The first report of a kind with field = value, or null. */
    static JsonObject find(JsonArray reports, String field, String value) {
        for (int i = 0; i < reports.size(); i++) {
            JsonObject report = reports.get(i).getAsJsonObject();
            if (report.has(field) && value.equals(report.get(field).getAsString())) {
                return report;
            }
        }
        return null;
    }
}
