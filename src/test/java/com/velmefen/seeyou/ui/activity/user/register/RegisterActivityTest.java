/*
 * Drives email registration through its screen. A helper starts the screen from a bare host, with
 * a listener that counts successes and failures. Each test types an email and a password, clicks
 * finish, and waits on those counters. Results are then read from the logged-in session and from
 * the users array in the server state that the rule holds.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.UserController;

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
 * Registering by email.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class RegisterActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Counted separately, so a test can first wait for exactly one failure and then for a success
     * on the same screen.
     */
    private int successes;
    private int failures;

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    /**
     * Opens the register screen from a host screen, with a listener that counts its results.
     */
    private RegisterActivity openRegisterScreen() throws Exception {
        // A bare activity for start() to launch from; the intent it records is fetched from its
        // shadow and opened.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterActivity.start(host, new RegisterActivity.onRegisterListener() {
            @Override
            public void onSuccess() {
                successes++;
            }

            @Override
            public void onFailure() {
                failures++;
            }

            @Override
            public void onClosed() {
            }
        });
        RegisterActivity activity = AccountTesting.open(RegisterActivity.class, shadowOf(host).getNextStartedActivity());
        return activity;
    }

    @Test
    public void aTakenEmailFailsAFreeOneRegistersAndLogsIn() throws Exception {
        RegisterActivity activity = openRegisterScreen();
        // One email field is reused for both attempts, while the password is set once and kept.
        EditText email = (EditText) activity.findViewById(R.id.login_et_email);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText("newpass1");

        // An address the server already holds, so the listener gets onFailure and the failure
        // count reaches 1.
        email.setText("leo@mail.example");
        activity.findViewById(R.id.login_btn_finish).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failures == 1;
            }
        });

        // Same screen, now with a free address; this attempt must succeed, log in, and close the
        // screen.
        email.setText("ann@mail.example");
        activity.findViewById(R.id.login_btn_finish).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return successes > 0;
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(UserController.getInstance().isLoggedIn(context));
        // The new account's id, 1006, and its email stored locally.
        assertEquals(1006, UserController.getInstance().getCurrentUserId(context));
        assertEquals("ann@mail.example", AccountHelper.getInstance(context).getEmail());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePasswordIsRegisteredAsTyped() throws Exception {
        RegisterActivity activity = openRegisterScreen();
        ((EditText) activity.findViewById(R.id.login_et_email)).setText("ann@mail.example");
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(" newpass1");
        activity.findViewById(R.id.login_btn_finish).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return successes > 0;
            }
        });
        // Stays null when no user matches, so the final assertion then fails with a
        // NullPointerException instead of a clear message.
        JsonObject ann = null;
        for (JsonElement user : stub.server().getState().getAsJsonObject("account").getAsJsonArray("users")) {
            // Comparing from the primitive's side yields false, not an error, for a user without
            // an email field.
            if (new JsonPrimitive("ann@mail.example").equals(user.getAsJsonObject().get("email"))) {
                ann = user.getAsJsonObject();
            }
        }
        assertEquals(" newpass1", ann.get("password").getAsString());
    }
}
