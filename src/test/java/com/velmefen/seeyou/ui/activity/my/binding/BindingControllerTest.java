/*
 * Checks that the contact-upload state held by BindingController follows whichever user is saved
 * as current. One controller instance is taken, user 1 is saved and given an upload flag and time,
 * then user 2 is saved. That same instance must then report no upload, no time and no collected
 * contacts. becomeUser switches users by writing a UserModel with the given id and a token built
 * from it.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import org.junit.Rule;

/**
 * The contact-upload bookkeeping is kept per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class BindingControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    private static void becomeUser(Context context, int id) {
        UserModel user = new UserModel(context);
        user.userId = id;
        user.authToken = "tok-" + id;
        user.save(context);
    }

    @Test
    public void uploadStateBelongsToTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        BindingController binding = BindingController.getInstance(context);
        becomeUser(context, 1);
        Calendar time = Calendar.getInstance();
        binding.setUploadedContact(true);
        binding.setLastUploadContactTime(time);
        assertTrue(binding.isUploadedContact());
        assertEquals(time.getTimeInMillis(), binding.getLastUploadContactTime().getTimeInMillis());

        // The controller is not fetched again, so the empty values must come from the newly saved
        // user rather than from anything the instance held for user 1.
        becomeUser(context, 2);
        assertFalse(binding.isUploadedContact());
        assertNull(binding.getLastUploadContactTime());
        assertTrue(binding.getCollectedContacts().isEmpty());
    }
}
