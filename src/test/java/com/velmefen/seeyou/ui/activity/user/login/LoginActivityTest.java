/*
 * Robolectric tests of the login screen against the stub account server. The test class registers
 * itself on the default EventBus and collects every LoginEvent, so each test can wait until a
 * login has been reported. The tests cover email and password login, the QQ and Weibo buttons, and
 * the union login of a remembered account. For the platform buttons, a test signs a user into the
 * Weibo or Tencent class first, or leaves it empty to see the failure. Each test checks the user
 * id of the signed-in user and the account data kept by AccountHelper.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.biz.ui.traveler.AppTraveler;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.sina.weibo.sdk.Weibo;
import com.tencent.tauth.Tencent;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.activity.user.UserController;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The login screen: email (or phone) and password, QQ/WeChat/Weibo (a platform with
 * no user signed in to it fails; the one signed in logs in through the account server), the
 * union login of the remembered account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class LoginActivityTest {

    /**
     * Provides the stub server that checks passwords, binds platform users to accounts and assigns
     * their ids.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Filled by onEvent while the test is registered on the EventBus. The tests wait until this
     * list is not empty.
     */
    private final List<LoginEvent> events = new ArrayList<LoginEvent>();
    /**
     * Counts calls to the login listener's onFailure, so the test can wait for one rejected
     * attempt.
     */
    private int failures;

    /**
     * The EventBus calls this public onEvent method for each LoginEvent posted while this instance
     * is registered.
     */
    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
        // Registering before the screen opens makes sure that no early LoginEvent is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps later tests from posting events into this instance.
        EventBus.getDefault().unregister(this);
        // Clears the platform users a test signed in, so the next test starts with no user on
        // either platform.
        Weibo.signIn(null, null, null);
        Tencent.signIn(null, null, null);
    }

    @Test
    public void wrongPasswordFailsThenTheRightOneLogsTheUserIn() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // createIntent takes a listener. Its onFailure counts the rejected password attempt below.
        LoginActivity activity = AccountTesting.open(LoginActivity.class, LoginActivity.createIntent(context,
                new LoginConfig(), new LoginListener() {
                    @Override
                    public void onLoginComplete(int userId, HashMap result) {
                    }

                    @Override
                    public void onFailure(Activity activity) {
                        failures++;
                    }
                }));
        EditText account = (EditText) activity.findViewById(R.id.login_et_email);
        EditText password = (EditText) activity.findViewById(R.id.login_et_password);

        // An address without a full domain is refused on the screen with a toast.
        account.setText("mia@mail");
        activity.findViewById(R.id.login_btn_finish).performClick();
        assertEquals("邮箱有误~", ShadowToast.getTextOfLatestToast());

        account.setText("mia@mail.example");
        // A wrong password reaches the server and is reported through onFailure. The wait ends at
        // exactly one failure, and the user stays logged out.
        password.setText("wrong-pass");
        activity.findViewById(R.id.login_btn_finish).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failures == 1;
            }
        });
        assertFalse(UserController.getInstance().isLoggedIn(context));

        password.setText("secret12");
        // The right password posts a LoginEvent. The await below waits for it before the stored
        // account data is read.
        activity.findViewById(R.id.login_btn_finish).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertTrue(events.get(0).isSuccess());
        // 1001 is the seeded user's id on the stub server.
        assertEquals(1001, UserController.getInstance().getCurrentUserId(context));
        assertEquals("mia@mail.example", AccountHelper.getInstance(context).getEmail());
        assertEquals("Mia", AccountHelper.getInstance(context).getNickname());
    }

    @Test
    public void platformSignInReportsTheMissingAppThenThePlatformsUserLogsIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // newIntent opens the screen without a login listener, so only LoginEvents report the
        // result.
        LoginActivity activity = AccountTesting.open(LoginActivity.class, LoginActivity.newIntent(context));
        // With no Tencent user signed in, the QQ button answers at once with its toast.
        activity.findViewById(R.id.login_iv_qq).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.login_iv_sina).performClick();
        // The Weibo failure is posted to the main looper, so the looper is run until idle before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.wrong_auth), ShadowToast.getTextOfLatestToast());
        assertFalse(UserController.getInstance().isLoggedIn(context));

        // With a Weibo user signed in, the login goes through the account server. The stub gives
        // this platform user the id 1006, and the Weibo token and nickname are stored on the
        // device.
        Weibo.signIn("wb-9", "wb-token", "Wei");
        activity.findViewById(R.id.login_iv_sina).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertEquals(1006, UserController.getInstance().getCurrentUserId(context));
        assertEquals("sina", AccountHelper.getInstance(context).getSinaLogin());
        assertEquals("wb-token", AccountHelper.getInstance(context).getSinaToken());
        assertEquals("Wei", AccountHelper.getInstance(context).getNickname());
    }

    @Test
    public void aQqUserBoundToAnAccountLogsIntoIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginActivity activity = AccountTesting.open(LoginActivity.class, LoginActivity.newIntent(context));
        // This QQ openid is bound on the stub server to the account 1001, so the QQ login signs
        // into that existing account.
        Tencent.signIn("QQ-OPENID-1001", "qq-token-1001", "小米");
        activity.findViewById(R.id.login_iv_qq).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertEquals(1001, UserController.getInstance().getCurrentUserId(context));
        assertEquals("qq-token-1001", AccountHelper.getInstance(context).getQQToken());
    }

    @Test
    public void theRememberedAccountOfTheUnionLoginLogsInAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        // initTraveler is run while the user is logged in, so the account is remembered before
        // logout clears the login.
        UnionLoginController.getInstance().initTraveler(context);
        UserController.getInstance().logout(context);
        // With union login on, opening the login screen tries the remembered account by itself.
        AppTraveler.getInstance().setUnionLogin(context, true);

        AccountTesting.open(LoginActivity.class, LoginActivity.newIntent(context));
        // the screen looks for the remembered account shortly after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        // Exactly one event shows that the remembered account logs in only once.
        assertEquals(1, events.size());
        assertEquals(1001, UserController.getInstance().getCurrentUserId(context));
        assertTrue(UserController.getInstance().isLoggedIn(context));
    }
}
