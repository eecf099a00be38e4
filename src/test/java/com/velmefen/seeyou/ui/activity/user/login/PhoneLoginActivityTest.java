/*
 * Drives the phone login screen end to end. The screen is started from a bare host activity with a
 * listener, and the intent it launches is opened. The button's enabled state is checked as the
 * fields fill in, and a click must log in. Success is judged by three things: the listener's flag,
 * the current user id, and the phone stored afterwards.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.register.RegisterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Logging in with a (possibly overseas) phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class PhoneLoginActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Set only by the listener's onSuccess, and read after the screen has finished.
     */
    private boolean registered;

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void buttonWaitsForAllFieldsThenThePhoneLogsIn() throws Exception {
        // A bare activity for start() to launch from; the intent it records is then taken from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneLoginActivity.start(host, new RegisterActivity.onRegisterListener() {
            @Override
            public void onSuccess() {
                registered = true;
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onClosed() {
            }
        });
        final PhoneLoginActivity activity = AccountTesting.open(PhoneLoginActivity.class, shadowOf(host).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.ed_phone_code)).setText("13800138000");
        // The phone alone is not enough; the button is enabled only once the password is typed
        // too.
        assertFalse(activity.findViewById(R.id.edit_btn_login).isEnabled());
        ((EditText) activity.findViewById(R.id.ed_phone_password)).setText("secret12");
        assertTrue(activity.findViewById(R.id.edit_btn_login).isEnabled());

        activity.findViewById(R.id.edit_btn_login).performClick();
        // The login answers asynchronously, so the test waits until the screen finishes before
        // reading any result.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(registered);
        // The session must now hold user id 1001 and the phone exactly as it was typed.
        assertEquals(1001, UserController.getInstance().getCurrentUserId(context));
        assertEquals("13800138000", AccountHelper.getInstance(context).getPhone());
    }
}
