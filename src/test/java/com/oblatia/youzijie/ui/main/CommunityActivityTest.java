/*
 * Runs the app's own application under Robolectric with the stub server and checks two jump routes
 * that BeanFactory hands out by interface. The user module's listener starts the community screen,
 * whose container then holds the community home fragment. The common layer's listener starts the
 * coin record screen. Each test reads the started intent back from the application's shadow, so
 * any activity started earlier in the test would be read first.
 */
package com.oblatia.youzijie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.app.IPsCommonJumpListener;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.app.IPsUserJumpListener;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.velmefen.seeyou.ui.activity.community.main.CommunityMainFragment;
import com.velmefen.supportlib.BeanFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user module's way to the community (the app's jump listener, which the app gives
 * BeanFactory) opens the community screen with the community's home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommunityActivityTest {

    /**
     * Before each test it names the device, starts the stub server and points the app at it; after
     * the test it drains the main looper and stops the server.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Read when the test instance is made; the jump listeners and the shadow lookups below both
     * use this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void userModuleOpensTheCommunityScreen() {
        // Under Robolectric the start is only recorded, so the next line pulls the intent back out
        // of the application's shadow.
        BeanFactory.getBean(IPsUserJumpListener.class).jumpToCommunity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), intent.getComponent().getClassName());

        // setup() drives the screen through create, start and resume before its container is
        // checked.
        CommunityActivity screen = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommunityMainFragment);
    }

    @Test
    public void commonLayerOpensTheCoinRecord() {
        // The second argument is passed as given; only the started screen is checked.
        BeanFactory.getBean(IPsCommonJumpListener.class).jumpToMyUCoin(app, 1);
        assertEquals(MyUCoinActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
