/*
 * Sets a number of seconds on CountDownTimerView and reads its six digit TextViews, a tens and a
 * units digit each for hours, minutes and seconds. 3725 seconds is 3600 + 120 + 5, so the digits
 * read 01:02:05; a countdown started from 1 then reaches zero and hides the view.
 */
package com.oblatia.ecobase.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import org.junit.Rule;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.testing.AppDriver;

/**
 * The countdown shows hours, minutes and seconds, counts down and hides itself at zero.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CountDownTimerViewTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void countsDownAndHidesAtZero() throws Exception {
        final CountDownTimerView timer = new CountDownTimerView(RuntimeEnvironment.getApplication(), null);
        timer.setTime(3725);
        assertEquals("01:02:05", timer.getTv_hour_decade().getText() + "" + timer.getTv_hour_unit().getText() + ":"
                + timer.getTv_min_decade().getText() + timer.getTv_min_unit().getText() + ":"
                + timer.getTv_sec_decade().getText() + timer.getTv_sec_unit().getText());
        // The first countdown is stopped so that it does not keep ticking while the second one
        // runs.
        timer.stopTimer();

        // Starting from 1 second, a single tick reaches zero; the wait ends once the view is GONE,
        // and the seconds units digit then reads "0".
        timer.setTime(1);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timer.getVisibility() == View.GONE;
            }
        });
        assertEquals("0", timer.getTv_sec_unit().getText().toString());
    }
}
