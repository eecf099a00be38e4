/*
 * Starts the main screen, opens the login screen with a LoginListener, signs in on the screen that
 * follows, and checks that AccountManager reports the user as signed in with id 1001 and that the
 * listener was called. heard is a field because the anonymous listener cannot assign a local
 * variable.
 */
package com.oblatia.youzijie.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The account module's sign-in reaches the app: the login screen closes, its listener hears the
 * user, and the user becomes the app's signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginStubImpTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();
    private boolean heard;

    @Test
    public void aSignInClosesTheLoginScreenAndSignsTheAppsAccountIn() throws Exception {
        AccountManager accounts = PSDagger.getInstance().get(AccountManager.class);
        MainActivity main = driver.startMain();
        // Confirms the starting state, so the later true can only come from this sign-in.
        assertFalse(accounts.isLogin());
        LoginActivity.startLoginWithListener(main, new LoginListener() {
            @Override
            public void onLoginComplete(int userId, HashMap result) {
                heard = true;
            }
        });
        // follow(1) yields the screen the login call opened; the assertions after this are not
        // polled, so the account must be stored and the listener called by the time signIn
        // returns.
        AppDriver.signIn(driver.follow(1), "mia@mail.example", "secret12");
        assertTrue(accounts.isLogin());
        assertEquals(1001, accounts.getUserId());
        assertTrue(heard);
    }
}
