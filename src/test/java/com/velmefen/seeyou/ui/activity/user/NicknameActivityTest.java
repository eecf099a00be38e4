/*
 * Robolectric tests of the nickname screen against the stub server. The first test logs in the
 * seeded user and starts the screen from a bare host activity, capturing the intent it starts. It
 * saves a nickname that another user already has, accepts the suggestion the app offers in an
 * alert dialog, and checks that the suggestion is saved both on the device and on the server. The
 * second test runs two screens through their full lifecycle and counts the calls to a listener
 * that only the first screen was started with.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * A nickname another user has is refused with the server's suggestion, which can be taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class NicknameActivityTest {

    /**
     * Provides the stub server that checks the nickname and keeps the saved screen_name.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Resets screens and singletons so that dialogs and account state from an earlier test do
        // not carry over.
        AccountTesting.setUp();
    }

    @Test
    public void aTakenNicknameGetsTheSuggestionWhichIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The name passed to start is used to prefill the editor, as the assertion below shows.
        NicknameActivity.start(host, "Mia", false);
        final NicknameActivity activity = AccountTesting.open(NicknameActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("Mia", ((EditText) activity.findViewById(R.id.editNickname)).getText().toString());

        ((EditText) activity.findViewById(R.id.editNickname)).setText("Leo");
        // Leo is already taken on the stub server, so the answer is a suggestion, shown in a
        // XiuAlertDialog once the request returns.
        activity.findViewById(R.id.btnSave).performClick();
        // Polls for the dialog because it only appears after the server answers.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof XiuAlertDialog;
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        // btnOK accepts the suggestion, which saves it and then closes the screen.
        offer.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String saved = AccountHelper.getInstance(context).getNickname();
        // The suggestion is Leo followed by exactly three digits. Passing saved as the message
        // makes a failure report the actual value.
        assertTrue(saved, saved.matches("Leo\\d{3}"));
        JsonObject mia = stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(0).getAsJsonObject();
        // The server keeps the accepted name as screen_name on the first seeded user, the one
        // logged in above.
        assertEquals(saved, mia.get("screen_name").getAsString());
    }

    @Test
    public void theListenerHearsOnlyTheScreenItCameWith() throws Exception {
        // A one-element array lets the anonymous listener count calls, since a local int could not
        // be changed from inside it.
        final int[] finished = new int[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NicknameActivity.startWithListener(host, "Mia", false, new OnActivityListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        // Running the screen through destroy is what makes it report its finish to the listener.
        Robolectric.buildActivity(NicknameActivity.class, shadowOf(host).getNextStartedActivity()).setup().pause().stop().destroy();
        // The second screen is started with no listener, so it must not call the first screen's
        // listener.
        NicknameActivity.start(host, "Mia", false);
        Robolectric.buildActivity(NicknameActivity.class, shadowOf(host).getNextStartedActivity()).setup().pause().stop().destroy();
        // One call means that the listener is tied to the screen it came with and is not left for
        // later screens.
        assertEquals(1, finished[0]);
    }
}
