/*
 * Robolectric tests of the app's launch path, driven through AppDriver. launch starts
 * WelcomeActivity, and follow returns the screen the flow moves to next, or null when none has
 * started yet. Per-test stub server routes make the settings or splash ad requests fail. The
 * first-launch flag in AppConfigurationManager picks the branch: when it is set the guide follows,
 * and when it is cleared the splash ad wait follows. The link tests open WelcomeActivity with an
 * ACTION_VIEW Intent and read the started-Intent queue directly, checking that the main screen is
 * not started twice and that closing the link's screen returns to the sale tab.
 */
package com.oblatia.youzijie.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabWidget;

import com.oblatia.youzijie.R;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.quavolix.crsdk.CRController;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import stubserver.Reply;

/**
 * The splash (which starts the ad SDK's loading) leads to the guide on the first
 * launch and the guide to the main screen; a later launch shows the server's splash ad, then the main screen; a link the app is
 * opened with goes to the main screen, and its screen back to it when closed.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() throws Exception {
        // With the first-launch flag set, the screen launched first is the splash,
        // WelcomeActivity.
        assertTrue(driver.launch() instanceof WelcomeActivity);
        // the start has the ad SDK load the ad server's places
        assertTrue(AppDriver.runUntil(3, () -> CRController.getInstance().getCacheManager().getPositionList() != null));
        Activity guide = driver.follow(3);
        assertTrue(guide instanceof GuideActivity);
        // ivStart must finish the guide and start MainActivity, and it must clear the first-launch
        // flag so the guide is not shown again.
        guide.findViewById(R.id.ivStart).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(driver.follow(1) instanceof MainActivity);
        assertFalse(AppConfigurationManager.getInstance().isFirstLaunch());
    }

    @Test
    public void aLongLeftDragOnTheLastGuidePageOpensTheMainScreenOnce() throws Exception {
        driver.launch();
        Activity guide = driver.follow(3);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The drag is made on the last page, where a leftward pull past the end is expected to
        // open the main screen.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the pager settle on that page before the touch events arrive.
        AppDriver.pass(1);
        // one drag leftward, each of its moves past 100 px
        long t = SystemClock.uptimeMillis();
        // Down at x=500. The moves go to 360, 340, 320 and 300, so every move is 140 to 200 px
        // left of the down point, beyond the 100 px the comment above requires.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        for (int i = 1; i <= 4; i++) {
            // Event times advance 10 ms per move from the down time, so the four moves form one
            // gesture.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 380 - 20 * i, 300, 0));
        }
        // Several qualifying moves must still start MainActivity only once, which is why the queue
        // must be empty after it.
        assertTrue(driver.follow(1) instanceof MainActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchShowsTheSplashAdThenTheMainScreen() throws Exception {
        AppConfigurationManager.getInstance().setFirstLaunch(false);
        Activity splash = driver.launch();
        // With the flag cleared, the splash shows the stub server's ad in iv_splash_ad.
        assertTrue(AppDriver.runUntil(3, () -> splash.findViewById(R.id.iv_splash_ad).getVisibility() == View.VISIBLE));
        // The skip button ends the wait, and the main screen follows.
        splash.findViewById(R.id.tv_splash_skip).performClick();
        assertTrue(driver.follow(2) instanceof MainActivity);
    }

    @Test
    public void laterLaunchWithoutASplashAdOpensTheMainScreenOnce() throws Exception {
        AppConfigurationManager.getInstance().setFirstLaunch(false);
        // A 500 reply on the advertise route leaves the splash without an ad.
        stub.server().route("api.shop.example", "/advertise", (request, state) -> Reply.error(500, "down"));
        driver.launch();
        // Without an ad, the splash still moves on to MainActivity by itself.
        assertTrue(driver.follow(4) instanceof MainActivity);
        // Running on after the main screen appears checks that no second MainActivity is started
        // later.
        AppDriver.pass(3);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutTheServersSettingsTheSplashWaitsThenGoesOn() throws Exception {
        AppConfigurationManager.getInstance().setFirstLaunch(false);
        // Both the door request and the ad request fail, so the splash has neither settings nor an
        // ad.
        stub.server().route("api.shop.example", "/door", (request, state) -> Reply.error(500, "down"));
        stub.server().route("api.shop.example", "/advertise", (request, state) -> Reply.error(500, "down"));
        driver.launch();
        AppDriver.pass(2);
        // After that short run nothing has been started: the splash keeps waiting instead of
        // leaving at once.
        assertEquals(null, driver.follow(0));
        // Given more time, it still goes on to the main screen.
        assertTrue(driver.follow(4) instanceof MainActivity);
    }

    @Test
    public void aLinkOpensTheMainScreenWithIt() throws Exception {
        AppConfigurationManager.getInstance().setFirstLaunch(false);
        driver.open(new Intent(Intent.ACTION_VIEW, Uri.parse("oblatia:///sale/channel?channel_id=1"))
                .setClassName(AppDriver.app(), WelcomeActivity.class.getName()));
        Activity main = driver.follow(5);
        assertTrue(main instanceof MainActivity);
        // The main screen receives the whole link as the URL_KEY extra and starts the link's
        // screen from it.
        assertEquals("oblatia:///sale/channel?channel_id=1", main.getIntent().getStringExtra(MainActivity.URL_KEY));
        // The link's screen (the splash's close started nothing more) leads back to the main screen when closed
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The channel link leads to SaleChannelActivity.
        assertEquals(SaleChannelActivity.class.getName(), link.getComponent().getClassName());
        // The captured Intent is built into a running activity, so that its close can be observed.
        ActivityController<SaleChannelActivity> channel = Robolectric.buildActivity(SaleChannelActivity.class, link).setup();
        channel.get().finish();
        // finish only marks the activity; running pause afterwards is when it starts MainActivity
        // again, with TAB_KEY set to /sale.
        channel.pause();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/sale", back.getStringExtra(MainActivity.TAB_KEY));
        // leaving the main screen leaves the app
        main.finish();
        // After the main screen finishes, closeAll must start nothing, so no link screen brings
        // the main screen back once the app is left.
        driver.closeAll();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLinkThatOpensNothingSendsNoLaterScreenBackToTheMainScreen() throws Exception {
        AppConfigurationManager.getInstance().setFirstLaunch(false);
        // A path that no screen handles.
        driver.open(new Intent(Intent.ACTION_VIEW, Uri.parse("oblatia:///no/such/page"))
                .setClassName(AppDriver.app(), WelcomeActivity.class.getName()));
        MainActivity main = (MainActivity) driver.follow(5);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        // Tab 4 holds the /mine page; the wait lets its fragment be attached before its view is
        // used.
        AppDriver.await(() -> AppDriver.page(main, "/mine") != null);
        main.getFragment("/mine").getView().findViewById(R.id.tv_my_name).performClick();
        // The screen opened from tv_my_name is a later screen, not the link's, so finishing it
        // must not lead back to the main screen.
        driver.follow(2).finish();
        driver.closeAll();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
