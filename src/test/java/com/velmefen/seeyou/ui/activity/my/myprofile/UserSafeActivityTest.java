/*
 * Checks that UserSafeActivity shows the linked QQ nickname and bound phone from the server, and
 * that it unlinks QQ. The screen is opened once so its server check stores the nickname through
 * AccountHelper, and a second instance then shows the stored values. Unlinking goes through a
 * bottom menu's first item and an alert's OK. Afterwards the field empties, the stub's record
 * loses its qq binding and the stored nickname is empty.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The account and security screen shows the linked accounts from the server and unlinks
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class UserSafeActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void linkedAccountsShowAndQqIsUnlinked() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        AccountTesting.open(UserSafeActivity.class, UserSafeActivity.createStartIntent(context, false, UserSafeActivity.class));
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小米".equals(AccountHelper.getInstance(context).getQQNickname());
            }
        });
        // A second, fresh instance reads the values the first one stored, so both fields are
        // already filled when it opens.
        final UserSafeActivity activity = AccountTesting.open(UserSafeActivity.class,
                UserSafeActivity.createStartIntent(context, false, UserSafeActivity.class));
        final TextView qq = (TextView) activity.findViewById(R.id.edit_et_qq);
        assertEquals("小米", qq.getText().toString());
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.edit_et_phone)).getText().toString());
        // the screen's own check of the links ends first (its progress dialog closes), as a user waits for it
        final Dialog check = ShadowDialog.getLatestDialog();
        AppDriver.await(() -> !check.isShowing());

        activity.findViewById(R.id.edit_rl_qq).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BottomMenuDialog);
        ((LinearLayout) menu.findViewById(com.oblatia.framework.ui.R.id.llItems)).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof XiuAlertDialog);
        confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty QQ field is the sign that the unlink call finished.
                return qq.getText().length() == 0;
            }
        });
        JsonObject mia = stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(0).getAsJsonObject();
        // User index 0 in the stub is the mia account, and its bindings must no longer contain qq.
        assertFalse(mia.getAsJsonObject("bindings").has("qq"));
        assertEquals("", AccountHelper.getInstance(context).getQQNickname());
    }
}
