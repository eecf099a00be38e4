package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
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

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    @Test
    public void theAccountsOfThisDeviceAreListed() throws Exception {
        AccountTesting.login("mia@mail.example", "secret12");
        AccountTesting.login("leo@mail.example", "leopass1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LocalAccountActivity.start(host);
        LocalAccountActivity activity = AccountTesting.open(LocalAccountActivity.class, shadowOf(host).getNextStartedActivity());
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(1, null, list);
        assertEquals("leo@mail.example", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollview).getVisibility());
    }
}
