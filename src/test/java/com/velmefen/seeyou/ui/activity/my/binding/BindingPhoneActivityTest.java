/*
 * Drives BindingPhoneActivity against the stub server in two ways: binding a phone after a plain
 * login, and changing the bound phone when the screen is started with the change-phone ticket tag.
 * Both tests use the same steps. They enter the phone and ask for a code, read the code the stub
 * server stored for that phone from its JSON state, type it in and submit, then wait for an
 * outcome. Before each test the instance registers on the default EventBus, counting UserSafeEvent
 * posts in safeEvents, and it unregisters afterwards; the OnNotifyListener passed to start sets
 * notified.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.calendar.listener.OnNotifyListener;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.event.UserSafeEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Binding a phone to the account (its SMS code), and changing the bound phone (which asks
 * for a password and gives a new token).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class BindingPhoneActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Counts UserSafeEvent posts delivered to onEvent; JUnit builds a new instance per test, so
     * each test starts at zero.
     */
    private int safeEvents;
    private boolean notified;

    public void onEvent(UserSafeEvent event) {
        safeEvents++;
    }

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops the default bus from holding this instance and delivering later
        // tests' events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the stored user at this index of account.users in the stub's state; the tests expect
     * index 0 to be the mia login and index 1 the leo login.
     */
    private JsonObject user(int index) {
        return stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(index).getAsJsonObject();
    }

    private String codeOf(String phone) {
        return stub.server().getState().getAsJsonObject("account").getAsJsonObject("codes").getAsJsonObject(phone)
                .get("code").getAsString();
    }

    /**
     * The send-code button turning disabled is taken as the sign that the code request went out,
     * and only then is the stored code read. The password field is filled only when its row is
     * visible, so one helper serves both binding and changing a phone.
     */
    private static void sendCodeAndBind(final BindingPhoneActivity activity, String phone, BindingPhoneActivityTest test)
            throws Exception {
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        assertTrue(activity.findViewById(R.id.btn_afresh).isEnabled());
        activity.findViewById(R.id.btn_afresh).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.findViewById(R.id.btn_afresh).isEnabled();
            }
        });
        ((EditText) activity.findViewById(R.id.ed_code)).setText(test.codeOf(phone));
        if (activity.findViewById(R.id.rl_password).getVisibility() == View.VISIBLE) {
            ((EditText) activity.findViewById(R.id.ed_password)).setText("newpass1");
        }
        activity.findViewById(R.id.edit_btn_login).performClick();
    }

    @Test
    public void theCodeBindsThePhone() throws Exception {
        AccountTesting.login("leo@mail.example", "leopass1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BindingPhoneActivity.start(host, 0, new OnNotifyListener() {
            @Override
            public void onNotify(Object object) {
                notified = true;
            }
        });
        final BindingPhoneActivity activity = AccountTesting.open(BindingPhoneActivity.class, shadowOf(host).getNextStartedActivity());
        sendCodeAndBind(activity, "13700137000", this);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // A plain binding must call the listener and post exactly one UserSafeEvent, and the phone
        // must be saved both locally and in leo's stub record.
        assertTrue(notified);
        assertEquals(1, safeEvents);
        assertEquals("13700137000", AccountHelper.getInstance(RuntimeEnvironment.getApplication()).getBindingPhone());
        assertEquals("13700137000", user(1).get("phone").getAsString());
    }

    @Test
    public void changingThePhoneGivesANewToken() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        final String oldToken = UserController.getInstance().getUserToken(context);
        // Started from the application context rather than an activity, so the started intent is
        // read from the application's shadow.
        BindingPhoneActivity.startWithTicket(context, BindingPhoneActivity.TICKET_TAG_CHANGE_PHONE);
        BindingPhoneActivity activity = AccountTesting.open(BindingPhoneActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        sendCodeAndBind(activity, "13600136000", this);
        // This test waits on the event rather than on the screen finishing; the alert dialog
        // checked next is expected to be showing by then.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return safeEvents == 1;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof XiuAlertDialog);
        assertEquals("13600136000", user(0).get("phone").getAsString());
        assertEquals("13600136000", AccountHelper.getInstance(context).getBindingPhone());
        assertFalse(oldToken.equals(UserController.getInstance().getUserToken(context)));
        assertTrue(UserController.getInstance().isLoggedIn(context));
    }
}
