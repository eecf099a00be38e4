/*
 * Tests EcoLoginController against a stub server. The controller and the AccountManager come from
 * one Dagger graph, so the test sees the state the controller saves. loginWithAccount checks its
 * input synchronously: it returns false with a toast when the input is rejected, and true when a
 * request is sent. The outcome comes later as a LoginEvent on EventBus, which this test object
 * receives because it registers itself in setUp. The bound account name arrives even later, so it
 * gets its own wait.
 */
package com.oblatia.youzijie.user.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.testing.StubServerRule;
import com.oblatia.youzijie.user.R;
import com.oblatia.youzijie.user.manager.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dagger.ObjectGraph;
import de.greenrobot.event.EventBus;

/**
 * Signing in with an account and password; the signed-in account is kept, with the names of
 * the platform accounts bound to it.
 */
@RunWith(RobolectricTestRunner.class)
public class EcoLoginControllerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private Context context;
    private EcoLoginController controller;
    private AccountManager accounts;
    /**
     * Filled on the main thread by EventBus; the tests wait until it is non-empty before reading
     * the first event.
     */
    private final List<LoginEvent> events = new ArrayList<LoginEvent>();

    /**
     * EventBus finds this handler by its onEventMainThread name and LoginEvent parameter, so
     * renaming it would stop the test from seeing results.
     */
    public void onEventMainThread(LoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Taking AccountManager from the same graph gives the instance the controller saves to.
        ObjectGraph graph = AppGraph.with(EcoLoginController.class);
        controller = graph.get(EcoLoginController.class);
        accounts = graph.get(AccountManager.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The controller is unregistered from the default bus as well, so it does not stay
        // registered into the next test; the null check covers a setUp that failed before the
        // controller was taken.
        if (controller != null) {
            EventBus.getDefault().unregister(controller);
        }
    }

    @Test
    public void emailSignInKeepsTheAccount() throws Exception {
        // The call returns true as soon as the request is sent, before any reply arrives.
        assertTrue(controller.loginWithAccount("ivy@mail.example", "ivypass1", "Ivy"));

        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertTrue(events.get(0).isSuccess());
        // 1003 is the id the stub server holds for this address, and the email platform is
        // recorded on the account.
        assertEquals(1003, accounts.getUserId());
        assertEquals("email", accounts.getAccount().getLoginPlatform());
        // the account keeps the name of the Weibo account bound to it
        AppDriver.await(() -> new Gson().toJsonTree(accounts.getAccount()).getAsJsonObject().has("bindingSinaName"));
        assertEquals("Ivy Wei", new Gson().toJsonTree(accounts.getAccount()).getAsJsonObject().get("bindingSinaName").getAsString());
    }

    @Test
    public void badInputIsRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // This address is refused before any request is made, with the wrong_email toast.
        assertFalse(controller.loginWithAccount("mia@mail", "secret12", ""));
        assertEquals(context.getString(R.string.wrong_email), ShadowToast.getTextOfLatestToast());
        // A phone-number account with a three-character password fails the length check instead
        // and shows wrong_pwd_length.
        assertFalse(controller.loginWithAccount("13800138000", "123", ""));
        assertEquals(context.getString(R.string.wrong_pwd_length), ShadowToast.getTextOfLatestToast());

        // Well-formed input is sent. The server's wrong-password reply comes back as its message
        // in a toast, and the account stays signed out.
        assertTrue(controller.loginWithAccount("mia@mail.example", "guessed1", ""));
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(accounts.isLogin());
    }
}
