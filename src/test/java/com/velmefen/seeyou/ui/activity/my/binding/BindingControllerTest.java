package com.velmefen.seeyou.ui.activity.my.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.UserModel;
import com.oblatia.framework.biz.VelmefenApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * E2-23: the contact-upload bookkeeping is kept per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class BindingControllerTest {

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

        becomeUser(context, 2);
        assertFalse(binding.isUploadedContact());
        assertNull(binding.getLastUploadContactTime());
        assertTrue(binding.getCollectedContacts().isEmpty());
    }
}
