/*
 * Robolectric test of how UserController decides who the current user is, read from the UserModel
 * saved on the device. A guest model with only a virtual id and token counts as not logged in, but
 * its virtual id is still the current id. A saved real user takes over and signs request
 * parameters. Logout clears both the real and the virtual token.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Rule;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

/**
 * Who the current user is, for the other parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class UserControllerTest {

    /**
     * Provides the stub server that the app environment expects, even though this test makes no
     * requests.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private Context context;
    private UserController users;

    @Before
    public void setUp() throws Exception {
        // Forgets singletons left by earlier tests before UserController is fetched.
        AccountTesting.setUp();
        context = RuntimeEnvironment.getApplication();
        users = UserController.getInstance();
    }

    @Test
    public void guestUntilLoginThenTheUserUntilLogout() {
        // A guest has only virtual fields, so isLoggedIn stays false while getCurrentUserId falls
        // back to the virtual id 77.
        UserModel guest = new UserModel(context);
        guest.virtualUserId = 77;
        guest.virtualAuthToken = "guest-token";
        guest.save(context);
        assertFalse(users.isLoggedIn(context));
        assertEquals(77, users.getCurrentUserId(context));
        assertTrue(users.isUpdateRegister(context));

        // Once saved, the real userId 1001 wins over the guest's virtual id.
        UserModel user = new UserModel(context);
        user.userId = 1001;
        user.authToken = "tok";
        user.save(context);
        assertTrue(users.isLoggedIn(context));
        assertEquals(1001, users.getCurrentUserId(context));
        assertFalse(users.isUpdateRegister(context));
        // encodeRequestParams returns Base64. The decoded text starts with deviceid= and carries
        // the given time, 1000, and the token.
        String session = new String(Base64.decode(users.encodeRequestParams(context, 1000), Base64.DEFAULT));
        assertTrue(session, session.startsWith("deviceid=") && session.contains("&time=1000&token="));

        users.logout(context);
        assertFalse(users.isLoggedIn(context));
        assertFalse(users.hasVirtualToken(context));
        // After logout the id is zero or negative, whichever the controller uses for no user.
        assertTrue(users.getCurrentUserId(context) <= 0);
    }
}
