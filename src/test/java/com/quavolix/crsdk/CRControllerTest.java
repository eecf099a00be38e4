/*
 * Each test starts the SDK through AdTesting.start and calls its public methods directly, without
 * views. Results are read from the SDK's cache manager or from the stub server's "received" lists
 * and "counts". blockAds asks for forum 101's block page through AdTesting.load, which several
 * tests need before reporting on those ads or places. ad picks an answer by id, and place builds
 * forum 101 positions.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK started as the app starts it loads the ad server's places, settings and check
 * rule; reports of shows, clicks, closes, show periods and app starts; the shown places
 * the server listed ("virtual stock"); the check log of ads against the check rule.
 */
@RunWith(RobolectricTestRunner.class)
public class CRControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void startLoadsPlacesSettingsAndCheckRule() throws Exception {
        CRController sdk = AdTesting.start();

        // The server lists one place for the block page's item slot, with ordinals "3,6".
        List<CRPositionModel> places = sdk.getCacheManager().getPositionModels(CR_ID.BLOCK_HOME.value(), CR_ID.BLOCK_ITEM.value());
        assertEquals(1, places.size());
        assertEquals("3,6", places.get(0).getOrdinal());
        // This interval of 8 is used later: ordinal 14 is 6 + 8, and 22 is 14 + 8.
        assertEquals(8, sdk.getCacheManager().getConfig().getTopic_long_tail_intervals());
        CRModel ad = new CRModel();
        ad.source = "baidu";
        // For a "baidu" ad, the rule finds the keyword inside the given text, and the log names
        // the keyword it found.
        assertEquals("假货", sdk.getCacheManager().createValidateLog(ad, "正品不卖假货", "").keyword);
        ad.source = "myad";
        // For a "myad" ad no log is made even when the text is the keyword itself.
        assertNull(sdk.getCacheManager().createValidateLog(ad, "假货", ""));
        assertNotNull(sdk.getGlobalConfig());
    }

    /** The block page's ads (forum 101) as the server answers them, by slot. */
    private static HashMap<Integer, List<CRModel>> blockAds(CRController sdk) throws Exception {
        // Only page and forum are set, with no list or views, which is enough for a request and
        // its answer.
        CRRequestConfig config = new CRRequestConfig();
        config.setPageId(CR_ID.BLOCK_HOME);
        config.setForumId(101);
        return AdTesting.load(sdk, config);
    }

    /**
     * Linear search by id, returning null when absent; the caller then fails on that null.
     */
    private static CRModel ad(List<CRModel> ads, String id) {
        for (CRModel ad : ads) {
            if (id.equals(ad.id)) {
                return ad;
            }
        }
        return null;
    }

    @Test
    public void reportsGoToTheAdServerAndFailedTrackersAreTold() throws Exception {
        CRController sdk = AdTesting.start();
        List<CRModel> items = blockAds(sdk).get(CR_ID.BLOCK_ITEM.value());
        CRModel six = ad(items, "b-item-6");
        // A copy of ad six under an id the server never sent. Its show must end with a count of 0.
        CRModel unknown = new CRModel(six);
        unknown.id = "not-served";

        // reports sent at once each reach the server
        sdk.postStatics(unknown, ACTION.SHOW);
        sdk.postStatics(six, ACTION.SHOW);
        sdk.postStatics(six, ACTION.CLICK);
        // Each action is counted under its own key. Both are awaited because reports go out
        // asynchronously.
        AdTesting.awaitCount(stub.server(), "b-item-6/1", 1);
        AdTesting.awaitCount(stub.server(), "b-item-6/2", 1);
        // an SDK source's ad goes by source and plan
        sdk.postStatics(ad(items, "b-taobao-6"), ACTION.CLICK);
        // The click on "b-taobao-6" is counted under "taobao-77", not under the ad's own id.
        AdTesting.awaitCount(stub.server(), "taobao-77/2", 1);
        sdk.postStatics(null, ACTION.APP_START_FIRST);
        // APP_START_FIRST is sent with no ad (null) and arrives at the server with action "6".
        assertEquals("6", AdTesting.awaitReceived(stub.server(), "starts", 1).get(0).getAsJsonObject().get("action").getAsString());
        sdk.postClose(six, null);
        assertEquals("b-item-6", AdTesting.awaitReceived(stub.server(), "closes", 1).get(0).getAsJsonObject().get("id").getAsString());
        CRShowPeriodModel period = new CRShowPeriodModel();
        period.position = CR_ID.BLOCK_ITEM.value();
        period.ordinal = "6";
        period.time = 1500;
        period.sequence = 1;
        period.plan_id = six.planid;
        // The same period is posted twice, so two exposures are awaited, and the second one still
        // carries time 1500.
        sdk.postShowPeriodStatics(period);
        sdk.postShowPeriodStatics(period);
        assertEquals(1500, AdTesting.awaitReceived(stub.server(), "exposures", 2).get(1).getAsJsonObject().get("time").getAsInt());
        // its click tracker is down: the server hears which one
        assertEquals("b-item-6", AdTesting.awaitReport(stub.server(), "ping_fails", "url",
                "http://track.example/click?ad=b-item-6&fail=1").get("id").getAsString());
        // a show of an ad the server never sent is not reported
        assertEquals(0, AdTesting.count(stub.server(), "not-served/1"));
    }

    @Test
    public void shownPlacesTheServerListedAreReportedOneByOne() throws Exception {
        CRController sdk = AdTesting.start();
        // Asking for the block page's ads first is what the block places are checked against. The
        // topic detail page's ads are never asked for.
        blockAds(sdk);

        // listed (ordinal 3), not listed (4), past the listed ones every topic interval (6 + 8)
        sdk.addPositionCache(place(CR_ID.BLOCK_HOME, CR_ID.BLOCK_ITEM, "3"));
        sdk.addPositionCache(place(CR_ID.BLOCK_HOME, CR_ID.BLOCK_ITEM, "4"));
        sdk.addPositionCache(place(CR_ID.BLOCK_HOME, CR_ID.BLOCK_ITEM, "14"));
        // a listed place of a page whose ads were not asked for
        sdk.addPositionCache(place(CR_ID.TOPIC_DETAIL, CR_ID.TOPIC_DETAIL_HEADER, "1"));
        sdk.addPositionCache(place(CR_ID.BLOCK_HOME, CR_ID.BLOCK_BESIDE, "1"));

        // Three reports are expected: ordinal 3, ordinal 14 and the side place. Ordinal 4 and the
        // topic detail place are left out. The following wait makes sure the side report has come.
        JsonArray sent = AdTesting.awaitReceived(stub.server(), "positions", 3);
        AdTesting.awaitReport(stub.server(), "positions", "pos_id", String.valueOf(CR_ID.BLOCK_BESIDE.value()));
        assertEquals(3, sent.size());
        // Reports arrive in the order addPositionCache was called, and forum_id 101 comes from
        // place().
        assertEquals("3", sent.get(0).getAsJsonObject().get("ordinal").getAsString());
        assertEquals(101, sent.get(0).getAsJsonObject().get("forum_id").getAsInt());
        assertEquals("14", sent.get(1).getAsJsonObject().get("ordinal").getAsString());
        // 22 is 14 + 8, the next step past the listed ordinals, so it is shown. Ordinal 4 is
        // neither listed nor on that step.
        assertTrue(sdk.shouldShowOrdinal(CR_ID.BLOCK_HOME.value(), CR_ID.BLOCK_ITEM.value(), "22"));
        assertFalse(sdk.shouldShowOrdinal(CR_ID.BLOCK_HOME.value(), CR_ID.BLOCK_ITEM.value(), "4"));
    }

    @Test
    public void openScreenPlacesAfterReturnsAreReportedUpToTheDailyLimit() throws Exception {
        CRController sdk = AdTesting.start();
        // Both pages are marked as refreshed. The welcome place is then added three times, each
        // with iswake 2.
        sdk.addPageRefresh(CR_ID.WELCOME.value());
        sdk.addPageRefresh(CR_ID.BLOCK_HOME.value());
        for (int i = 0; i < 3; i++) {
            sdk.addPositionCache(CRPositionModel.newBuilder().pageId(CR_ID.WELCOME.value()).posId(CR_ID.WELCOME.value()).iswake(2).build());
        }
        sdk.addPositionCache(place(CR_ID.BLOCK_HOME, CR_ID.BLOCK_BESIDE, "1"));

        AdTesting.awaitReport(stub.server(), "positions", "pos_id", String.valueOf(CR_ID.BLOCK_BESIDE.value()));
        // The side place is among the reports, and there are three in all, so fewer than all three
        // welcome places were reported.
        assertEquals(3, AdTesting.received(stub.server(), "positions").size());
    }

    @Test
    public void adsAreCheckedAgainstTheRuleAndTheCheckIsLogged() throws Exception {
        CRController sdk = AdTesting.start();
        // A copy of b-item-3 switched to source "baidu", with a title that contains the rule's
        // keyword.
        CRModel ad = new CRModel(ad(blockAds(sdk).get(CR_ID.BLOCK_ITEM.value()), "b-item-3"));
        ad.source = "baidu";
        ad.title = "不卖假货";

        // A match returns true, and the log reaches the server with the keyword and with data
        // containing the ad's id.
        assertTrue(sdk.validateModel(ad));
        JsonObject log = AdTesting.awaitReport(stub.server(), "validations", "ad_id", "b-item-3");
        assertEquals("假货", log.get("keyword").getAsString());
        assertTrue(log.get("data").getAsString().contains("b-item-3"));

        CRModel clean = new CRModel(ad);
        clean.id = "clean";
        clean.title = "Block ad";
        // A title without the keyword gives false but is still logged, as the later await on
        // "clean" shows. A "myad" source gives false and is never logged.
        assertFalse(sdk.validateModel(clean));
        CRModel other = new CRModel(ad);
        other.id = "other";
        other.source = "myad";
        assertFalse(sdk.validateModel(other));
        AdTesting.awaitReport(stub.server(), "validations", "ad_id", "clean");
        assertNull(AdTesting.find(AdTesting.received(stub.server(), "validations"), "ad_id", "other"));
    }

    private static CRPositionModel place(CR_ID page, CR_ID slot, String ordinal) {
        // Every place is built for forum 101, the forum blockAds asks for.
        return CRPositionModel.newBuilder().pageId(page.value()).posId(slot.value()).forumId(101).ordinal(ordinal).build();
    }
}
