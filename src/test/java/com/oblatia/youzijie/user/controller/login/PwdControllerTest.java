/*
 * Tests PwdController.handlePwdModifyResult, which takes the string the password-change page hands
 * back: a xiyou::success:: or xiyou::failure:: prefix followed by URL-encoded JSON. On success it
 * returns true and shows a dialog, and the account is saved only when the dialog's OK button is
 * clicked. On failure it returns false, shows the JSON's message as a toast and leaves the saved
 * account alone. The controller and AccountManager come from one Dagger graph, and a plain
 * Activity hosts the dialog.
 */
package com.oblatia.youzijie.user.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.oblatia.framework.ui.R;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import dagger.ObjectGraph;

/**
 * The password-change web page hands back "xiyou::success::&lt;account JSON&gt;"; once the
 * user confirms, that account is the signed-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdControllerTest {

    private PwdController pwd;
    private AccountManager accounts;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ObjectGraph graph = AppGraph.with(PwdController.class);
        pwd = graph.get(PwdController.class);
        accounts = graph.get(AccountManager.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void successSignsInTheAccountThePageSentOnceConfirmed() throws Exception {
        // Full account JSON: a token plus a user object with id 1001.
        String json = "{\"authentication_token\":\"tok-9\",\"user\":{\"id\":1001,\"nickname\":\"Mia\",\"height\":\"160\"}}";

        assertTrue(pwd.handlePwdModifyResult(activity, "xiyou::success::" + URLEncoder.encode(json, "UTF-8"), 0));
        // Nothing is saved before confirmation.
        assertFalse(accounts.isLogin());
        // btnOK comes from the framework's dialog layout, hence the framework R import.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        // After confirmation, the user id 1001 and the token tok-9 come from the page's JSON.
        assertTrue(accounts.isLogin());
        assertEquals(1001, accounts.getUserId());
        assertEquals("tok-9", accounts.getToken());
    }

    @Test
    public void aSignedInUserGetsTheNewTokenAndAFailureShowsTheMessage() throws Exception {
        AccountDO account = new AccountDO();
        account.setUserId(1001);
        account.setAuthToken("old");
        // An account is already signed in with the token old.
        accounts.saveAccount(account, 0);

        String json = URLEncoder.encode("{\"authentication_token\":\"new\"}", "UTF-8");
        // This JSON carries only a token; confirming it replaces the saved token with new and
        // finishes the host activity.
        assertTrue(pwd.handlePwdModifyResult(activity, "xiyou::success::" + json, 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertEquals("new", accounts.getToken());
        assertTrue(activity.isFinishing());

        String failure = URLEncoder.encode("{\"code\":11,\"message\":\"原密码错误\"}", "UTF-8");
        // The latest dialog is recorded so the failure call can be shown to open none.
        Dialog before = ShadowDialog.getLatestDialog();
        // A failure returns false, shows its message field as a toast, opens no dialog and keeps
        // the token new.
        assertFalse(pwd.handlePwdModifyResult(activity, "xiyou::failure::" + failure, 1));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("new", accounts.getToken());
    }
}
