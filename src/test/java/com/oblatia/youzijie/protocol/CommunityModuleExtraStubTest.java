/*
 * Checks the two routes by which modules reach the app: CommunityExtraGetter's answers before and
 * after the splash loads the server settings, and UCoinConfigController's login and main jumps
 * from a plain activity. The settings test depends on order: canDeleteTopic is read as false
 * before WelcomeActivity runs, and the other values are read only once the cache-expire hours have
 * reached 12.
 */
package com.oblatia.youzijie.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.ui.welcome.WelcomeActivity;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.velmefen.seeyou.ui.activity.community.common.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The modules ask the app through the protocols it registers: the community its server
 * settings, the coin pages for its login and main screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommunityModuleExtraStubTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void communityReadsTheServersSettingsThroughTheApp() throws Exception {
        final CommunityExtraGetter community = CommunityExtraGetter.getInstance();
        // Read before the splash fetches anything, so the later true can only come from the server
        // settings.
        assertFalse(community.canDeleteTopic(app));
        // the start (splash screen) fetches the app settings
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The fetch runs asynchronously; the cache-expire hours reaching 12 is taken as the sign
        // that the settings are in place before the values below are read.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return community.getCacheExpireHours(app) == 12;
            }
        });
        assertTrue(community.canDeleteTopic(app));
        assertEquals(3, community.getDeleteTopicTimes(app));
        // The same settings leave review deletion off, so not every switch turns on.
        assertFalse(community.canDeleteReview(app));
        assertTrue(community.isHotReviewEnabled(app));
        assertEquals(5, community.getHotReviewFoldCount(app));
        assertEquals("Shared from the community", community.getCopySuffix(app));
    }

    @Test
    public void coinPagesOpenTheAppsLoginAndMainScreens() {
        Activity coins = Robolectric.buildActivity(Activity.class).setup().get();
        // Each jump's Intent is read off the activity's shadow before the next jump, so each
        // assertion sees the Intent of the call just before it.
        UCoinConfigController.getInstance().jumpToLogin(coins);
        assertEquals(LoginActivity.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
        UCoinConfigController.getInstance().jumpToMain(coins);
        assertEquals(MainActivity.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
    }
}
