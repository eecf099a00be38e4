/*
 * Robolectric test of LoginController.saveLoginResponse, which parses a login answer in JSON. It
 * saves the user to UserModel and copies the profile into AccountHelper. With the first argument
 * false, a birthday already on the device is kept. With it true, the birthday from the answer
 * replaces it. The return value is 200 for a saved answer and -1 for text that does not parse.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Rule;

/**
 * A login answer becomes the current user and the account data on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class LoginControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * The top-level diary_number is 0 and the user's own is 4, and the nickname is empty while
     * screen_name is Ann. The assertions show which of each pair is kept.
     */
    private static final String ANSWER = "{\"authentication_token\":\"tok-7\",\"diary_number\":0,\"is_login\":1,"
            + "\"user\":{\"id\":7,\"email\":\"a@mail.example\",\"nickname\":\"\",\"screen_name\":\"Ann\",\"diary_number\":4,"
            + "\"phone_number\":\"13800138000\",\"birthday\":\"1991-2-3\",\"height\":\"158\",\"hospital\":\"H\",\"hospital_city_id\":9}}";

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Resets the account singletons so that AccountHelper and LoginController start from this
        // test's application.
        AccountTesting.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void answerIsSavedAndFirstLoginKeepsTheDevicesProfile() {
        AccountHelper helper = AccountHelper.getInstance(context);
        // Sets a device birthday that differs from the answer's 1991-2-3, so it shows which one
        // wins.
        helper.setBirthday("2000-1-1");

        assertEquals(200, LoginController.getInstance().saveLoginResponse(false, false, context, ANSWER));
        // A new UserModel reads back what saveLoginResponse saved, so these fields come from
        // storage.
        UserModel user = new UserModel(context);
        assertEquals(7, user.userId);
        // The user object's diary_number, 4, is kept, not the top-level 0.
        assertEquals(4, user.diaryNumber);
        assertTrue(UserController.getInstance().isLoggedIn(context));
        // The nickname comes from screen_name, because the answer's nickname field is empty.
        assertEquals("Ann", helper.getNickname());
        assertEquals("a@mail.example", helper.getEmail());
        assertEquals("13800138000", helper.getPhone());
        // With the first argument false, the birthday already on the device is kept.
        assertEquals("2000-1-1", helper.getBirthday());
        assertEquals("H", helper.getHospitalName());

        assertEquals(200, LoginController.getInstance().saveLoginResponse(true, false, context, ANSWER));
        // With the first argument true, the answer's birthday replaces the one on the device.
        assertEquals("1991-2-3", helper.getBirthday());

        // Text that is not JSON makes saveLoginResponse return -1.
        assertEquals(-1, LoginController.getInstance().saveLoginResponse(true, false, context, "not json"));
    }
}
