/*
 * Robolectric tests of the screen that lists the accounts used on this device, with the stub
 * account server behind them. Each test signs accounts in or registers them through the HTTP
 * controllers, then opens the list through openList. openList starts the screen the way the app
 * does and waits until the adapter holds the expected number of rows. The rows are read by asking
 * the adapter for a view, and the loading view's status is read when the server does not answer.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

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
 * The accounts that logged in on this device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class LocalAccountActivityTest {

    /**
     * Provides the stub server that logins and registration talk to, and that the last test stops.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Closes screens from an earlier test and forgets the account singletons before the device
        // id below is set.
        AccountTesting.setUp();
        // Gives the device a fixed ANDROID_ID, so every login within one test reports the same
        // device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    @Test
    public void theAccountsOfThisDeviceAreListed() throws Exception {
        // Two logins on the same device make two rows. The check on row 1 shows that rows follow
        // login order, so the second account comes second.
        AccountTesting.login("mia@mail.example", "secret12");
        AccountTesting.login("leo@mail.example", "leopass1");
        LocalAccountActivity activity = openList(2);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // Asks the adapter for a fresh row (no view to recycle) so its label can be read without
        // scrolling.
        View row = adapter.getView(1, null, list);
        assertEquals("leo@mail.example", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        // The scroll view is shown once the list has rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollview).getVisibility());
    }

    @Test
    public void aShortPhoneAccountIsListedByItsLabel() throws Exception {
        // an overseas number of 8 digits registers and so is used on this device
        Context context = RuntimeEnvironment.getApplication();
        // Requests a code for an 8-digit number with area code 852. The stub keeps that code in
        // its state under account.codes.<number>.code, and the next line reads it there in place
        // of an SMS.
        MainController.getInstance().sendRegisterCode(context, "91234567", 852, "");
        String code = stub.server().getState().getAsJsonObject("account").getAsJsonObject("codes")
                .getAsJsonObject("91234567").get("code").getAsString();
        // The session is built from the current time in seconds, which is
        // System.currentTimeMillis() divided by 1000.
        String session = UserController.getInstance().encodeRequestParams(context, System.currentTimeMillis() / 1000);
        MainController.getInstance().registerByPhone(context, session, "91234567", code, "phonepass", 852);
        LocalAccountActivity activity = openList(1);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows a fixed phone-login label instead of the short number.
        assertEquals("通过手机登录", ((TextView) row.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void aListRequestWithNoAnswerShowsNoNetwork() throws Exception {
        // the network is there, but the account server does not answer
        stub.server().stop();
        // With zero rows expected the wait ends at once, so the loading status can be polled
        // below.
        LocalAccountActivity activity = openList(0);
        final LoadingView loading = (LoadingView) activity.findViewById(R.id.loadingview);
        // Polls, with a bound of 5, until the loading view leaves STATUS_LOADING. The assertion
        // then tells "no answer" apart from "still loading".
        AppDriver.runUntil(5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getStatus() != LoadingView.STATUS_LOADING;
            }
        });
        // A server that does not answer is reported as no network, not as an empty list.
        assertEquals(LoadingView.STATUS_NONETWORK, loading.getStatus());
    }

    /** Opens the device's account list as the app does, once it shows the given number of rows. */
    private static LocalAccountActivity openList(final int rows) throws Exception {
        // A bare host activity lets LocalAccountActivity.start build its intent as the app does.
        // The intent is captured from the host's shadow rather than built here.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LocalAccountActivity.start(host);
        // Opening through AccountTesting makes the next setUp close this screen.
        LocalAccountActivity activity = AccountTesting.open(LocalAccountActivity.class, shadowOf(host).getNextStartedActivity());
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The list fills only after the account request returns, so the row count is polled rather
        // than read at once.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
        return activity;
    }
}
