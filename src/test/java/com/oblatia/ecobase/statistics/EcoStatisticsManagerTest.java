package com.oblatia.ecobase.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.proxy.EcoTaeStubImp;
import com.oblatia.youzijie.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * B-22: statistics put the page and its action on the path, which reaches the statistics server;
 * exposures reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcoStatisticsManagerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void statisticsAndExposures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 0, "");

        new EcoTaeStubImp().sendStatistics("015", "008000", "http://h5.shop.example/x", 2);
        assertEquals("015", AppStatisticsController.getInstance().peekModel().path);
        assertEquals("008000000002", AppStatisticsController.getInstance().peekModel().action.path);
        // the path went to the statistics server named in the app's config
        JsonObject page = ShopTestSupport.sentStatisticsPage(stub.server());
        assertEquals("015", page.get("path").getAsString());
        assertEquals("008000000002", page.get("action").getAsString());
        EcoStatisticsManager.getInstance().recordAction("015");
        assertEquals(false, EcoStatisticsManager.getInstance().containsPath("015"));

        ExposureRecordDo record = new ExposureRecordDo();
        record.item_id = "42";
        EcoExposureManager.getInstance().sendExposure(app,
                EcoExposureManager.getInstance().buildExposureParams("007000000"), Collections.singletonList(record));
        final JsonArray stats = stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("click_stats");
        ShopTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stats.size() == 1;
            }
        });
        JsonObject entry = stats.get(0).getAsJsonObject();
        assertEquals("exposure", entry.get("action").getAsString());
        assertEquals("007000000", entry.get("path").getAsString());
        assertEquals("42", entry.getAsJsonObject("body").getAsJsonArray("exposure_list").get(0)
                .getAsJsonObject().get("item_id").getAsString());
    }
}
