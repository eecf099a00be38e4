/*
 * Drives the forced WeChat re-login flow on the app's own application with the stub server. The
 * first test stores an account whose login platform is wechat. It then checks that creating the
 * main screen starts the re-login screen with its flag extra, that back leaves that screen open,
 * that the re-login button only shows a toast here, and that the switch-account button starts the
 * login screen. The second test has WXAPIFactory report a signed-in user, taps re-login and waits
 * for the screen to finish. It then checks the stored success flag and the account left behind.
 */
package com.oblatia.youzijie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * A user signed in through WeChat (by an earlier version) must sign in through WeChat again:
 * the main screen opens the forced re-login screen, which cannot be left with back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class ForceWechatReloginActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void wechatUserIsSentToTheForcedReloginScreen() {
        // the account a WeChat sign-in of an earlier version left stored
        AccountDO account = new AccountDO();
        // Platform "wechat" is the value the test expects to send the main screen to the re-login
        // screen.
        account.setUserId(1001);
        account.setAuthToken("wechat-token-1001");
        account.setLoginPlatform("wechat");
        // Saved before any screen is built, so the main screen finds the account stored at its
        // first creation.
        PSDagger.getInstance().get(AccountManager.class).saveAccount(account, 0);

        // Built directly rather than through the launcher, which skips the splash; the re-login
        // start is expected during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read from the main screen's shadow: the start is recorded there, not carried out.
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertEquals(ForceWechatReloginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("from_force_wechat_relogin_flag", false));

        ForceWechatReloginActivity screen = Robolectric.buildActivity(ForceWechatReloginActivity.class, relogin).setup().get();
        // Back goes straight to the activity; the screen staying unfinished is the check.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // no WeChat on this device
        screen.findViewById(R.id.tv_force_wechat_relogin).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Runs what the first tap left on the main looper's queue before the second button is
        // tapped.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_switch_account).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInThroughWechatAgainLetsTheUserIn() throws Exception {
        // WXAPIFactory takes the user's open id, token and name here; the finally block resets it
        // with nulls, so the next test does not start with this user.
        WXAPIFactory.signIn("WX-OPENID-7", "wx-token-7", "Nini");
        try {
            Intent relogin = new Intent(RuntimeEnvironment.getApplication(), ForceWechatReloginActivity.class);
            relogin.putExtra("from_force_wechat_relogin_flag", true);
            // Built directly with the flag extra that the main screen sets on its intent, so the
            // main screen is not involved.
            final ForceWechatReloginActivity screen = Robolectric.buildActivity(ForceWechatReloginActivity.class, relogin).setup().get();
            screen.findViewById(R.id.tv_force_wechat_relogin).performClick();
            // await runs the main looper while the sign-in's background work goes on, and fails
            // after 15 seconds if the screen never finishes.
            AppDriver.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return screen.isFinishing();
                }
            });
            // The flag and the account are read only after the screen finished; "Nini" is the name
            // given to WXAPIFactory above, expected as the account's screen name.
            assertTrue(FileStoreProxy.getBoolean("force_wechat_relogin_success", false));
            AccountDO account = PSDagger.getInstance().get(AccountManager.class).getAccount();
            assertEquals("wechat", account.getLoginPlatform());
            assertEquals("Nini", account.getScreenName());
        } finally {
            WXAPIFactory.signIn(null, null, null);
        }
    }
}
