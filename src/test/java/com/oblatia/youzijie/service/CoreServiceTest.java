/*
 * Launches the app with no account stored, runs the pending services, expects the one run to be a
 * CoreService, then polls until an account appears. That account must be of TYPE_VIRTUAL with a
 * non-empty token while isLogin stays false, which tells a guest sign-in apart from a real one.
 */
package com.oblatia.youzijie.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start runs the core service, which signs the device's guest account in when
 * nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void theStartSignsTheGuestIn() throws Exception {
        final AccountManager accounts = PSDagger.getInstance().get(AccountManager.class);
        // No account exists beforehand, so the account found later was created by the start.
        assertNull(accounts.getAccount());
        driver.launch();
        assertTrue(driver.runServices() instanceof CoreService);
        assertTrue(AppDriver.runUntil(5, () -> accounts.getAccount() != null));
        assertEquals(AccountManager.TYPE_VIRTUAL, accounts.getAccount().getType());
        assertFalse(TextUtils.isEmpty(accounts.getToken()));
        assertFalse(accounts.isLogin());
    }
}
