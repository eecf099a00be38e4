/*
 * Runs the account-protection flow against the stub server. It opens the security screen, clicks
 * through to the protection screen, then drives the AccountSafeController taken from PSDagger to
 * list devices, switch protection on and remove a device. The test registers itself on the default
 * EventBus. After each controller step it waits for the collected AccountSafeEvent count to reach
 * that step's number. Server state is then read back from the stub to confirm each change was
 * stored.
 */
package com.velmefen.seeyou.account.safe.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.safe.event.AccountSafeEvent;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.safe.AccountSafeActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The account-protection screen opens from the security screen; the protected devices
 * are listed, protection switched (the screen's switch follows the server's setting) and a device
 * removed through the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class AccountSafeControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Filled by onEvent and read by the polling test, so it is wrapped for access from more than
     * one thread.
     */
    private final List<AccountSafeEvent> events = Collections.synchronizedList(new ArrayList<AccountSafeEvent>());

    /**
     * EventBus finds this subscriber by its method name and parameter type, and it collects every
     * AccountSafeEvent posted while this instance is registered.
     */
    public void onEvent(AccountSafeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
        // Unregistered in tearDown, so this instance stops collecting once the test ends.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits for an exact count, so the list size marks the step: 1 after listing, 2 after
     * switching, 3 after deleting, 4 after the refresh by device. An unexpected extra event would
     * make the count miss.
     */
    private void waitForEvents(final int count) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() == count;
            }
        });
    }

    @Test
    public void devicesAreListedProtectionSwitchedAndADeviceRemoved() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        UserSafeActivity safe = AccountTesting.open(UserSafeActivity.class,
                UserSafeActivity.createStartIntent(context, false, UserSafeActivity.class));
        safe.findViewById(R.id.edit_rl_account_safe).performClick();
        AccountSafeActivity screen = AccountTesting.open(AccountSafeActivity.class, shadowOf(context).getNextStartedActivity());
        SwitchNewButton protect = (SwitchNewButton) screen.findViewById(R.id.snb_account_safe);
        // Before any change, the switch starts off.
        assertFalse(protect.isChecked());

        AccountSafeController controller = PSDagger.getInstance().get(AccountSafeController.class);
        controller.refreshDevices();
        waitForEvents(1);
        // The first event comes from refreshDevices, has type 0 and carries the two devices stored
        // for this user.
        assertEquals(0, events.get(0).type);
        assertEquals(2, events.get(0).devices.size());

        // Clicking the switch sends the new setting, and the second event marks its answer.
        protect.performClick();
        waitForEvents(2);
        // The user's record is read straight from the stub server's state, taking the first entry
        // of the users array as the signed-in user.
        JsonObject mia = stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(0).getAsJsonObject();
        assertTrue(mia.get("is_protect").getAsBoolean());
        // the screen opened again shows the stored setting
        screen = AccountTesting.open(AccountSafeActivity.class, AccountSafeActivity.getStartIntent(context));
        // A freshly built screen reads the setting again, so its switch shows what the server
        // stored rather than the earlier click.
        assertTrue(((SwitchNewButton) screen.findViewById(R.id.snb_account_safe)).isChecked());

        // Removing a device yields the third event, of type 4.
        controller.deleteDevice("dev-a");
        waitForEvents(3);
        assertEquals(4, events.get(2).type);
        // Refreshing by one device's id yields a fourth event whose list starts with that device.
        controller.refreshDevicesByOpenudid("dev-b");
        waitForEvents(4);
        assertEquals("dev-b", events.get(3).devices.get(0).openudid);
        // The record read earlier is checked again, and one protected device is left after the
        // removal.
        assertEquals(1, mia.getAsJsonArray("protected_devices").size());
    }
}
