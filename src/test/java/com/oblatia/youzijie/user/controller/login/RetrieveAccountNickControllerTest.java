/*
 * Tests RetrieveAccountNickController.getForgetAccount, which looks up an account by phone on the
 * stub server and posts the answer as an UpdateForgetAccountEvent. The lookUp helper clears the
 * last event, starts the request and waits for the next event, so each check reads the reply to
 * its own phone.
 */
package com.oblatia.youzijie.user.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.testing.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * A user who forgot the account's name finds it by the phone registered with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrieveAccountNickControllerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private RetrieveAccountNickController retrieve;
    /**
     * The last event received; null until a reply arrives.
     */
    private RetrieveAccountNickController.UpdateForgetAccountEvent found;

    @Before
    public void setUp() throws Exception {
        retrieve = AppGraph.with(RetrieveAccountNickController.class).get(RetrieveAccountNickController.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A plain onEvent name, so EventBus delivers on the posting thread.
     */
    public void onEvent(RetrieveAccountNickController.UpdateForgetAccountEvent event) {
        found = event;
    }

    private void lookUp(String phone) throws Exception {
        // Cleared first, so the previous lookup's event cannot end the wait.
        found = null;
        retrieve.getForgetAccount(phone);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found != null;
            }
        });
    }

    @Test
    public void thePhoneFindsItsAccountAndAnUnknownPhoneNone() throws Exception {
        lookUp("13800138000");
        assertEquals("mia@mail.example", found.forgetAccount.account);
        assertEquals("Mia", found.forgetAccount.screen_name);

        // A phone with no account still posts an event, with forgetAccount null, so the wait ends
        // and the null can be checked.
        lookUp("13900000000");
        assertNull(found.forgetAccount);
    }
}
