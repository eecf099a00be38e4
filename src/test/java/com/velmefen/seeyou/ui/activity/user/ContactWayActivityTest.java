/*
 * Robolectric tests that drive the delivery-address screen against the stub server that
 * ShellAppRule provides. Each test resets screens and account singletons through
 * AccountTesting.setUp, logs in the seeded user and opens the screen through AccountTesting.open,
 * so the next test's setUp closes it. The first test fills the form and clicks save twice, then
 * reads the result in three places: the toast, the copy in AccountHelper and the stub server's
 * JSON state. The second test waits for the region list before it opens the region dialog, since
 * the dialog is built from that list.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The delivery address is checked, saved on the server and kept on the device; its region
 * is picked in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class ContactWayActivityTest {

    /**
     * Supplies the stub account server whose JSON state the assertions read back through
     * stub.server().getState().
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Without this reset, AddressController and the other account singletons would keep the
        // application of an earlier test, and that test's screens would still be open.
        AccountTesting.setUp();
    }

    @Test
    public void aShortZipcodeIsRefusedAFullAddressIsSaved() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The server-side check reads the first entry of the stub's users array, so the save has
        // to run as this signed-in user.
        AccountTesting.login("mia@mail.example", "secret12");
        final ContactWayActivity activity = AccountTesting.open(ContactWayActivity.class, ContactWayActivity.createIntent(context));
        ((EditText) activity.findViewById(R.id.et_address_target_name)).setText("米娅");
        ((EditText) activity.findViewById(R.id.et_address_detail)).setText("东城区一号");
        ((EditText) activity.findViewById(R.id.et_address_phone_number)).setText("13800138000");
        ((TextView) activity.findViewById(R.id.tv_shengshiqu_content)).setText("北京市北京市东城区");
        EditText zipcode = (EditText) activity.findViewById(R.id.et_address_zipcode);
        // Every other field already holds a valid value, so a four-digit postcode is the only
        // cause for the refusal that follows.
        zipcode.setText("1000");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(" 请输入正确的收货人邮编哦~", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the screen open, so the same activity can be saved again below.
        assertFalse(activity.isFinishing());

        // Six digits passes the postcode check, so this save goes to the server.
        zipcode.setText("100010");
        activity.findViewById(R.id.btnSave).performClick();
        // The save finishes asynchronously and the screen closes only after the server answers, so
        // the test polls until the activity is finishing.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The recipient is also kept on the device, where AccountHelper reads it back.
        assertEquals("米娅", AccountHelper.getInstance(context).getAddressRecipient());
        // The stub stores the address at account.users[0].address, using the server's field names
        // postcode and detail.
        JsonObject address = stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(0)
                .getAsJsonObject().getAsJsonObject("address");
        assertEquals("100010", address.get("postcode").getAsString());
        assertEquals("东城区一号", address.get("detail").getAsString());
    }

    @Test
    public void aRegionDialogClosedUnfinishedKeepsThePickedRegion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        // Opening the screen starts the copy of the region list to the device, and the await below
        // waits until that list has provinces.
        ContactWayActivity activity = AccountTesting.open(ContactWayActivity.class, ContactWayActivity.createIntent(context));
        // the region list is copied to the device on first use
        AppDriver.await(() -> !AddressController.getInstance().getProvinces().isEmpty());
        TextView region = (TextView) activity.findViewById(R.id.tv_shengshiqu_content);

        // The first pick uses linearRight, which fills the region text, so the value compared
        // later is known to be non-empty.
        activity.findViewById(R.id.rl_shengshiqu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearRight).performClick();
        String picked = region.getText().toString();
        assertTrue(picked.length() > 0);
        activity.findViewById(R.id.rl_shengshiqu).performClick();
        // linearLeft closes the reopened dialog without finishing a pick, and the region text must
        // stay as the first pick set it.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLeft).performClick();
        assertEquals(picked, region.getText().toString());
    }
}
