/*
 * Sends a statistics call through the IEcoTaeStub protocol interface obtained from
 * ProtocolInterpreter, then checks it both in AppStatisticsController's current model and in what
 * the stub server received. A second part builds exposure params for a path, sends one exposure
 * record, and polls the server's shop_logs.click_stats array until the entry arrives.
 */
package com.oblatia.ecobase.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IEcoTaeStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Statistics (the community's goods, through the app's "EcoTaeStub") put the page and its action on the path, which reaches the statistics server;
 * exposures reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoStatisticsManagerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void statisticsAndExposures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The arguments are the page "015", the action "008000", a page URL and 2.
        ProtocolInterpreter.getDefault().create(IEcoTaeStub.class).sendStatistics("015", "008000", "http://h5.shop.example/x", 2);
        assertEquals("015", AppStatisticsController.getInstance().peekModel().path);
        // The action path is "008000" followed by the last argument padded to six digits: "008000"
        // + "000002" gives "008000000002".
        assertEquals("008000000002", AppStatisticsController.getInstance().peekModel().action.path);
        // the path went to the statistics server named in the app's config
        JsonObject page = ShopTestSupport.sentStatisticsPage(stub.server(), "008000000002");
        // The server's page entry is found by that action path and carries the page path "015".
        assertEquals("015", page.get("path").getAsString());
        EcoStatisticsManager.getInstance().recordAction("015");
        assertEquals(false, EcoStatisticsManager.getInstance().containsPath("015"));

        ExposureRecordDo record = new ExposureRecordDo();
        record.item_id = "42";
        EcoExposureManager.getInstance().sendExposure(app,
                EcoExposureManager.getInstance().buildExposureParams("007000000"), Collections.singletonList(record));
        // The server's live JsonArray is taken once, and the callable re-reads its size, so the
        // wait depends on the server appending to this same array object.
        final JsonArray stats = stub.server().getState().getAsJsonObject("shop_logs").getAsJsonArray("click_stats");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one entry is expected; if a second entry arrived before a check, this
                // condition would never become true.
                return stats.size() == 1;
            }
        });
        JsonObject entry = stats.get(0).getAsJsonObject();
        assertEquals("exposure", entry.get("action").getAsString());
        assertEquals("007000000", entry.get("path").getAsString());
        // The record's item_id comes back inside body.exposure_list, while the path passed to
        // buildExposureParams becomes the entry's path.
        assertEquals("42", entry.getAsJsonObject("body").getAsJsonArray("exposure_list").get(0)
                .getAsJsonObject().get("item_id").getAsString());
    }
}
