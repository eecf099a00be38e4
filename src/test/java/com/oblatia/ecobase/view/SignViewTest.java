/*
 * Logs in a test account, puts a SignView into an activity and drives it against the stub server's
 * coin_sign state. A refresh shows the coins and today's reward, a click signs in and adds the
 * reward, and a second click adds nothing. The test itself is registered on EventBus, through its
 * public onEvent, to catch the CheckDataEvent that UCoinSignController posts after
 * requestSignInfo.
 */
package com.oblatia.ecobase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sign-in header shows the coins and today's reward, signs in once a day and keeps the
 * state the server sends (the user's sign-in state kept by the app, through its shop listener).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SignViewTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * A copy-on-write list is used because onEvent writes to it while the polling callable reads
     * it.
     */
    private final List<CheckDataEvent> checks = new CopyOnWriteArrayList<CheckDataEvent>();

    /**
     * EventBus finds this subscriber by its public onEvent method taking the event type.
     */
    public void onEvent(CheckDataEvent event) {
        checks.add(event);
    }

    /**
     * Builds a wait condition that holds once the view's text equals the given text exactly.
     */
    private static Callable<Boolean> shows(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }

    @Test
    public void signsInOnceADay() throws Exception {
        AccountTesting.login("mia@mail.example", "secret12");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignView view = new SignView(activity);
        // setActivity is called before the view is shown.
        view.setActivity(activity);
        activity.setContentView(view);
        TextView coins = (TextView) view.findViewById(R.id.tv_coin);
        TextView sign = (TextView) view.findViewById(R.id.tv_sign);

        view.refreshView();
        AppDriver.await(shows(coins, "120"));
        // Today's reward is 5, which the sign-in below adds to the 120 coins to give 125.
        assertEquals(" 签到+ 5", sign.getText().toString());

        view.findViewById(R.id.rl_sign).performClick();
        AppDriver.await(shows(coins, "125"));
        assertEquals("已签到1天", sign.getText().toString());
        // "1001" is the server-side id of the logged-in account, and last_check is stored as
        // today's ISO date.
        JsonObject state = stub.server().getState().getAsJsonObject("coin_sign").getAsJsonObject("users").getAsJsonObject("1001");
        assertEquals(LocalDate.now().toString(), state.get("last_check").getAsString());

        view.findViewById(R.id.rl_sign).performClick(); // signed today: no second sign-in
        // The server's total is still 125, which shows the second click did not sign in again.
        assertEquals(125, state.get("total_currency").getAsInt());

        // The test is registered only around this request, so the only events it collects are the
        // ones the request causes.
        EventBus.getDefault().register(this);
        UCoinSignController.getInstance().requestSignInfo();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !checks.isEmpty();
            }
        });
        EventBus.getDefault().unregister(this);
        // The first event reports that today is signed and that the streak is 1 day.
        assertTrue(checks.get(0).checkDataModel.today_check);
        assertEquals(1, checks.get(0).checkDataModel.continuous);
    }
}
