/*
 * Drives ProfileMoreActivity for the logged-in mia account. It checks the saved birthday and
 * height shown on opening, and that the level row starts WebViewActivity. It also checks that the
 * marital status, birthday and height pickers each update their row. Leaving with back sends the
 * profile; the test waits until the stub's user record says married and the screen is finishing,
 * then checks the sent birthday and height.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.myprofile.MarriageActivity;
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
 * The "more profile" screen shows the saved profile, changes the marital status, the
 * birthday and the height (their pickers) and sends the profile to the server on leaving; the
 * level row opens the level page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class ProfileMoreActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void profileShowsChangesAndIsSentOnLeaving() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        final ProfileMoreActivity activity = AccountTesting.open(ProfileMoreActivity.class, ProfileMoreActivity.createIntent(context));
        assertEquals("1990年3月7日", ((TextView) activity.findViewById(R.id.tv_birthday_hint)).getText().toString());
        assertEquals("160.0CM", ((TextView) activity.findViewById(R.id.tv_height_hint)).getText().toString());

        activity.findViewById(R.id.rl_level).performClick();
        Intent level = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), level.getComponent().getClassName());

        activity.findViewById(R.id.rl_marry).performClick();
        MarriageActivity marriage = AccountTesting.open(MarriageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ListView choices = (ListView) marriage.findViewById(R.id.listView);
        // The profile row changes right after the tap in MarriageActivity, so the choice must
        // reach the still-open profile screen without a server round trip.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        assertEquals("已婚", ((TextView) activity.findViewById(R.id.tv_marry_hint)).getText().toString());

        activity.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 10 is November: 1992, 10, 5 shows as 1992年11月5日
        // and is sent as 1992-11-5, with no zero padding.
        date.updateDate(1992, 10, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets queued main-thread work from the dialog's button run before
        // the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1992年11月5日", ((TextView) activity.findViewById(R.id.tv_birthday_hint)).getText().toString());
        activity.findViewById(R.id.rl_height).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        ((WheelView) height.findViewById(R.id.pop_wv)).setCurrentItem(72);
        height.findViewById(R.id.dialog_btnOk).performClick();
        assertEquals("172.0CM", ((TextView) activity.findViewById(R.id.tv_height_hint)).getText().toString());

        // Back triggers the send, so the server record is read after it and polled until
        // is_married is true and the screen is finishing.
        activity.onBackPressed();
        final JsonObject mia = stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(0).getAsJsonObject();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mia.get("is_married").getAsBoolean() && activity.isFinishing();
            }
        });
        assertEquals("1992-11-5", mia.get("birthday").getAsString());
        // Height is stored as the string "172.0", without the CM suffix the row shows.
        assertEquals("172.0", mia.get("height").getAsString());
    }
}
