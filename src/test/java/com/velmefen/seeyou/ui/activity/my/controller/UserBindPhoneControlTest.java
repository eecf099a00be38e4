/*
 * Tests UserBindPhoneControl: its phone masking, the login-type rule for who must bind a phone,
 * and which screen bindPhone opens. In the first test no phone is set, and bindPhone starts
 * BindingPhoneActivity. After a login with a bound phone set, bindPhone starts
 * SendSmsValidateActivity, where a code sent to that phone and typed back finishes the screen and
 * leaves one ticket in the stub server's state. With the stub server stopped, the code request
 * ends without closing that screen.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The phone-binding rules (masking, who must bind), and an account under suspicion
 * confirms its bound phone by SMS (and keeps its screen when the server can't be reached).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class UserBindPhoneControlTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void maskingAndWhoMustBindAPhone() {
        Application context = RuntimeEnvironment.getApplication();
        UserBindPhoneControl control = UserBindPhoneControl.getInstance();
        // Masking keeps the first three and last two digits of an 11-digit number: 13912345678
        // becomes 139, six stars, 78. A 4-character input comes back unchanged, and null gives an
        // empty string.
        assertEquals("139******78", control.maskPhone("13912345678"));
        assertEquals("1234", control.maskPhone("1234"));
        assertEquals("", control.maskPhone(null));

        AccountHelper helper = AccountHelper.getInstance(context);
        // The login type decides the rule: "qq" needs no phone while "taobao" does, and the same
        // type comes back as the third-party platform.
        helper.setLoginType("qq");
        assertFalse(control.shouldBindPhone(context));
        helper.setLoginType("taobao");
        assertTrue(control.shouldBindPhone(context));
        assertEquals("taobao", control.getThirdPartyPlatform(context));

        control.bindPhone(context);
        assertEquals(BindingPhoneActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSuspectAccountConfirmsItsPhoneBySms() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        AccountHelper.getInstance(context).setBindingPhone("13800138000");
        UserBindPhoneControl.getInstance().bindPhone(context);
        final SendSmsValidateActivity activity = AccountTesting.open(SendSmsValidateActivity.class,
                shadowOf(context).getNextStartedActivity());

        activity.findViewById(R.id.btn_afresh).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast is the screen's success message for a sent code; waiting for it
                // ensures the code exists in the stub's state before it is read.
                return "验证码发送成功，请查收！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String code = stub.server().getState().getAsJsonObject("account").getAsJsonObject("codes")
                .getAsJsonObject("13800138000").get("code").getAsString();
        ((EditText) activity.findViewById(R.id.ed_code)).setText(code);
        activity.findViewById(R.id.btn_yes).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Exactly one ticket in the server state shows the confirmation went through once.
        assertEquals(1, stub.server().getState().getAsJsonObject("account").getAsJsonObject("tickets").size());
    }

    @Test
    public void theSmsScreenStaysWhenTheCodeRequestGetsNoAnswer() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        AccountHelper.getInstance(context).setBindingPhone("13800138000");
        UserBindPhoneControl.getInstance().bindPhone(context);
        SendSmsValidateActivity activity = AccountTesting.open(SendSmsValidateActivity.class,
                shadowOf(context).getNextStartedActivity());
        // The server is stopped only after the screen has opened, so only the code request goes
        // unanswered.
        stub.server().stop();

        activity.findViewById(R.id.btn_afresh).performClick();
        // the request's progress dialog closes once its answer (none) is handled
        final Dialog loading = ShadowDialog.getLatestDialog();
        AppDriver.await(() -> !loading.isShowing());
        // Checked only after the loading dialog closed, so the failed request has been handled by
        // then.
        assertFalse(activity.isFinishing());
    }
}
