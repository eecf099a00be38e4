/*
 * Checks the full-screen ads against the stub server: the open-screen ad requested as the welcome
 * page does, the fallback when the server is down, the ad cached for returns with its daily limit,
 * and the interstitials. Starts are seen through Robolectric's record of started activities, which
 * awaitStarted polls and consumes. Each test then builds the started activity itself, so that the
 * ad shows and reports. requestOpenScreenAd sets the empty field when no ad comes, and two tests
 * read it afterwards.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The open-screen ad at a cold start and after a return from the background; the
 * interstitials of the home and community pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * The Robolectric application; its shadow records every activity start the SDK makes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array lets the anonymous listener set it; JUnit makes a fresh instance per test
     * method, so it starts false in each test.
     */
    private final boolean[] empty = new boolean[1];

    /**
     * Polls until an activity of the given class has been started and returns its intent. Each
     * poll takes the next recorded start off the queue, so starts of other classes seen meanwhile
     * are dropped, and two calls in a row return two separate starts.
     */
    private Intent awaitStarted(final Class<?> page) throws Exception {
        final Intent[] started = new Intent[1];
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(page.getName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Asks for the open-screen ad as the welcome page does, hearing whether none came. */
    private void requestOpenScreenAd(CRController sdk) {
        CRRequestConfig config = new CRRequestConfig();
        config.setOpenScreenListener(new CRRequestConfig.OnOpenScreenListener() {
            @Override
            public void onLoadADEmpty() {
                empty[0] = true;
            }
        });
        sdk.getOpenScreenManager().requestOpenScreenAd(config);
    }

    @Test
    public void coldStartShowsTheOpenScreenAdAndCountsIt() throws Exception {
        CRController sdk = AdTesting.start();
        requestOpenScreenAd(sdk);

        // The ad arrives as a started CRActivity; the page is built further down, once the reports
        // have been checked.
        Intent page = awaitStarted(CRActivity.class);
        // The first starts report must carry action 6, unlike the 7 that the return test awaits.
        assertEquals("6", AdTesting.awaitReceived(stub.server(), "starts", 1).get(0).getAsJsonObject().get("action").getAsString());
        // Advancing the main looper by 600 ms lets the delayed work that sends the positions
        // report run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        JsonObject place = AdTesting.awaitReport(stub.server(), "positions", "page_id", String.valueOf(CR_ID.WELCOME.value()));
        // For the welcome page, the positions report is expected to carry iswake 1.
        assertEquals(1, place.get("iswake").getAsInt());

        // Setting up the started page is what shows the ad: only then is w-open/1 counted and a
        // show time recorded.
        ActivityController<CRActivity> shown = Robolectric.buildActivity(CRActivity.class, page).setup();
        AdTesting.awaitCount(stub.server(), "w-open/1", 1);
        assertTrue(sdk.getOpenScreenManager().getFullscreenShowTime(app) > 0);
        // Clicking the picture counts w-open/2 and finishes the page.
        shown.get().findViewById(R.id.ivAD).performClick();
        AdTesting.awaitCount(stub.server(), "w-open/2", 1);
        assertTrue(shown.get().isFinishing());
        // The empty callback never fired, since an ad came.
        assertFalse(empty[0]);
    }

    @Test
    public void withoutAnAnswerTheWelcomePageGoesOn() throws Exception {
        CRController sdk = AdTesting.start();
        // With the server stopped before the request, no answer comes, so the listener reports
        // empty and no ad page is started.
        stub.server().stop();
        requestOpenScreenAd(sdk);

        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty[0];
            }
        });
        // Nothing was started at all, which leaves the welcome page to go on by itself.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void afterReturnsTheCachedAdShowsUpToTheDailyLimit() throws Exception {
        // Edits the stub's ad server config before the SDK starts; with both values at zero, each
        // of two returns in a row gets an ad here.
        JsonObject settings = stub.server().getState().getAsJsonObject("ad_server").getAsJsonObject("config");
        settings.addProperty("restart_ad_interval", 0);
        settings.addProperty("login_out_time", 0);
        CRController sdk = AdTesting.start();
        OpenScreenManager screens = sdk.getOpenScreenManager();

        // Each round asks for the awaken ad, waits until it is cached, shows it, and sets up the
        // started page so that the show is counted.
        for (int i = 0; i < 2; i++) {
            screens.requestAwakenAd();
            AppDriver.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return CRController.getInstance().getOpenScreenManager().getCachedAd() != null;
                }
            });
            // Returns true when the cached ad is started.
            assertTrue(screens.tryShowCachedAd(new CRRequestConfig()));
            Robolectric.buildActivity(CRActivity.class, awaitStarted(CRActivity.class)).setup();
        }
        // Two shows today make the count 2, which already reaches the limit, so a third try
        // returns false.
        assertEquals(2, screens.getTodayAwakenAdCount(app));
        assertTrue(screens.isAwakenAdLimitReached(app));
        assertFalse(screens.tryShowCachedAd(new CRRequestConfig()));
        // each return is a warm start for the server
        AdTesting.awaitReport(stub.server(), "starts", "action", "7");
    }

    @Test
    public void interstitialsShowOnceAndReportTheirClicks() throws Exception {
        CRController sdk = AdTesting.start();
        sdk.getInsertManager();
        // Collects the models the click listener receives.
        final List<CRModel> clicked = new ArrayList<CRModel>();
        CRRequestConfig config = new CRRequestConfig();
        config.setPageId(CR_ID.SCREEN_INSERT);
        config.setOnInsertCRListener(new OnInsertCRListener() {
            @Override
            public void onClick(CRModel crModel) {
                clicked.add(crModel);
            }

            @Override
            public void onClose(CRModel crModel) {
            }

            @Override
            public void onDismiss(CRModel crModel) {
            }
        });
        AdTesting.load(sdk, config);
        // 600 ms on the main looper lets both interstitial starts happen before they are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The two starts come in no fixed order, so each one is told apart by the id of the ad it
        // carries.
        Intent first = awaitStarted(TranscultInsertCRActivity.class);
        Intent second = awaitStarted(TranscultInsertCRActivity.class);
        Intent home = insertOf(first).id.equals("si-home") ? first : second;
        Intent community = home == first ? second : first;
        assertEquals("si-community", insertOf(community).id);
        // Building the home page shows its ad as a dialog, and the show counts si-home/1.
        Robolectric.buildActivity(TranscultInsertCRActivity.class, home).setup();
        AdTesting.awaitCount(stub.server(), "si-home/1", 1);
        // The latest dialog is the home interstitial; clicking its picture counts si-home/2 and
        // reaches the listener.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivAD).performClick();
        AdTesting.awaitCount(stub.server(), "si-home/2", 1);
        assertEquals("si-home", clicked.get(0).id);

        // the home one was shown today (once a day): it does not show again
        assertEquals(1, sdk.getInsertManager().getShowTimes("si-home"));
        // The start queue was emptied by awaitStarted, so a null next start shows this call
        // started nothing.
        sdk.getInsertManager().showInsertAd(config, insertOf(home));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The community interstitial was also started but is never built here.
        assertNotNull(community);
    }

    /**
     * Reads the ad model that the SDK put into the page's intent as a serializable extra; the cast
     * fails if the extra holds another type.
     */
    private static CRModel insertOf(Intent page) {
        return (CRModel) page.getSerializableExtra(TranscultInsertCRActivity.EXTRA_INSERT_DATA);
    }
}
