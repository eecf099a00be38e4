/*
 * Tests phone registration and the code screen it shares with password reset. One helper opens the
 * register screen from a bare host and types the phone number. Another polls until a screen has
 * started its next activity and returns that intent. The tests read the sent codes and
 * picture-check answers from the rule's server state, keyed by phone number. They type exactly
 * what was sent, or add one digit to force a wrong code. The cases are a full sign-up, the picture
 * check, wrong-code messages for sign-up and password reset, and a country picked after recreating
 * the list.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.RetrievePswdActivity;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.dialog.PhoneImageVerificationDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Registering a phone: the number gets an SMS code, the code and a password register and
 * log in; the third code for one number needs the picture check (the server's picture,
 * the typed characters checked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class RegisterPhoneActivtyTest {

    /**
     * Key under which the server state keeps this number's sent code, send count, and
     * picture-check answer.
     */
    private static final String PHONE = "13900139000";

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private boolean registered;

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    private JsonObject account() {
        return stub.server().getState().getAsJsonObject("account");
    }

    /**
     * The code the server state records for PHONE; tests type it as is to pass, or with a digit
     * appended to fail.
     */
    private String sentCode() {
        return account().getAsJsonObject("codes").getAsJsonObject(PHONE).get("code").getAsString();
    }

    /**
     * Starts the register screen from a bare host, opens the launched intent and types PHONE,
     * leaving the send to each test.
     */
    private RegisterPhoneActivty open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterPhoneActivty.start(host, new RegisterActivity.onRegisterListener() {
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
        RegisterPhoneActivty activity = AccountTesting.open(RegisterPhoneActivty.class, shadowOf(host).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(PHONE);
        return activity;
    }

    private static Intent codeScreen(final RegisterPhoneActivty activity) throws Exception {
        // A one-slot array lets the anonymous callable hand the intent back, since it can capture
        // only final locals.
        final Intent[] started = new Intent[1];
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each call waits for a
                // new start instead of seeing an earlier one.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void theSmsCodeAndAPasswordRegisterAndLogIn() throws Exception {
        RegisterPhoneActivty activity = open();
        activity.findViewById(R.id.btn_ok).performClick();
        final RegisterPhoneCodeActivity codeActivity = AccountTesting.open(RegisterPhoneCodeActivity.class, codeScreen(activity));
        // The code screen shows the country prefix, then two spaces, then the number.
        assertEquals("+86  " + PHONE, ((TextView) codeActivity.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) codeActivity.findViewById(R.id.ed_phone_code)).setText(sentCode());
        ((EditText) codeActivity.findViewById(R.id.ed_password)).setText("phonepass");
        ((EditText) codeActivity.findViewById(R.id.ed_password_two)).setText("phonepass");
        codeActivity.findViewById(R.id.btn_ok).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Registration completes asynchronously, and the listener's flag marks when it is
                // done.
                return registered;
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(codeActivity.isFinishing());
        assertEquals(1006, UserController.getInstance().getCurrentUserId(context));
        assertTrue(UserController.getInstance().isLoggedIn(context));
    }

    @Test
    public void theThirdCodeWaitsForThePictureCheck() throws Exception {
        RegisterPhoneActivty activity = open();
        // The first two sends each start the code screen directly. Consuming both intents leaves
        // the queue empty for the check after the wrong answer.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.btn_ok).performClick();
            codeScreen(activity);
        }
        // The third send shows the picture-check dialog instead of the code screen.
        activity.findViewById(R.id.btn_ok).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PhoneImageVerificationDialog;
            }
        });
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final EditText digits = (EditText) dialog.findViewById(R.id.et_phone_code);
        // A wrong answer; the field being emptied afterwards is what the wait below takes as the
        // rejection.
        digits.setText("xxxx");
        dialog.findViewById(R.id.btnOK).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return digits.getText().length() == 0;
            }
        });
        // After the rejection the dialog stays up, and peeking without consuming finds that no
        // screen has started.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The answer the server state holds for this number, which must pass.
        digits.setText(account().getAsJsonObject("captchas").getAsJsonObject(PHONE).get("code").getAsString());
        dialog.findViewById(R.id.btnOK).performClick();
        assertNotNull(codeScreen(activity));
        assertFalse(dialog.isShowing());
        // All three sends reached the server's count for this number.
        assertEquals(3, account().getAsJsonObject("codes").getAsJsonObject(PHONE).get("count").getAsInt());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        RegisterPhoneActivty activity = open();
        activity.findViewById(R.id.btn_ok).performClick();
        RegisterPhoneCodeActivity codeActivity = AccountTesting.open(RegisterPhoneCodeActivity.class, codeScreen(activity));
        // one digit more than the code sent
        ((EditText) codeActivity.findViewById(R.id.ed_phone_code)).setText(sentCode() + "0");
        ((EditText) codeActivity.findViewById(R.id.ed_password)).setText("phonepass");
        ((EditText) codeActivity.findViewById(R.id.ed_password_two)).setText("phonepass");
        codeActivity.findViewById(R.id.btn_ok).performClick();
        // Taken right after the click, this is the dialog the submission shows; once it hides, the
        // toast is read.
        final Dialog progress = ShadowDialog.getLatestDialog();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        // The toast must carry exactly the expected message text.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(registered);
    }

    @Test
    public void aWrongCodeForANewPasswordShowsTheServersMessage() throws Exception {
        // Reaches the same code screen through the forgot-password path: the login screen, then
        // the retrieve screen, then the code screen it starts.
        LoginActivity login = AccountTesting.open(LoginActivity.class, LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
        login.findViewById(R.id.tvForgetPswd).performClick();
        RetrievePswdActivity retrieve = AccountTesting.open(RetrievePswdActivity.class, shadowOf(login).getNextStartedActivity());
        // Mia's phone
        ((EditText) retrieve.findViewById(R.id.ed_phone)).setText("13800138000");
        retrieve.findViewById(R.id.btn_ok).performClick();
        RegisterPhoneCodeActivity codeActivity = AccountTesting.open(RegisterPhoneCodeActivity.class, codeScreen(retrieve));
        // The code the server state holds for that number; it is typed with one extra digit below
        // so that it fails.
        String sent = account().getAsJsonObject("codes").getAsJsonObject("13800138000").get("code").getAsString();
        ((EditText) codeActivity.findViewById(R.id.ed_phone_code)).setText(sent + "0");
        ((EditText) codeActivity.findViewById(R.id.ed_password)).setText("newpass12");
        ((EditText) codeActivity.findViewById(R.id.ed_password_two)).setText("newpass12");
        codeActivity.findViewById(R.id.btn_ok).performClick();
        // Polls until any toast has appeared, then checks its text.
        AppDriver.runUntil(5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code leaves the screen open for another try.
        assertFalse(codeActivity.isFinishing());
    }

    @Test
    public void aCountryPickedAfterTheListIsRotatedIsShown() throws Exception {
        RegisterPhoneActivty activity = open();
        activity.findViewById(R.id.edit_rl_card).performClick();
        // The country list is built from the intent the register screen started.
        ActivityController<CountryCodeActivity> countries = Robolectric.buildActivity(CountryCodeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Recreating the list, as a rotation would, before the pick checks that the choice still
        // reaches the register screen.
        countries.recreate();
        // Picks the second row of the list.
        shadowOf((ListView) countries.get().findViewById(R.id.listView)).performItemClick(1);
        assertEquals("中国香港(+852)", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());
        // Runs the list activity through the rest of its lifecycle so it is torn down.
        countries.pause().stop().destroy();
    }
}
