/*
 * Shows a countdown as six single-digit TextViews for hours, minutes and seconds, and ticks it
 * down once a second. setTime or setHoursMinutesSeconds writes the starting digits and starts a
 * Timer. Each Timer tick posts a message to uiHandler, whose onTimerTick decrements the shown
 * digits, borrowing from seconds up through hours. When every digit borrows at once, the display
 * is reset to zero, the view is hidden and the timer stops.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.R;

import java.util.Timer;
import java.util.TimerTask;

public class ShopWindowCountDownTimerView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    /**
     * setTime uses these to split a total number of seconds into hours, minutes and seconds.
     */
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    /**
     * Null while stopped. startTimer creates it only when null, so repeated starts keep one Timer;
     * stopTimer nulls it so a later start builds a new one.
     */
    private Timer countDownTimer;
    private TextView tvHourHundred, tvHourDecade, tvHourUnit, tvMinDecade, tvMinUnit, tvSecDecade, tvSecUnit;
    /**
     * These hold the digits of the last valid time passed to setHoursMinutesSeconds. Ticks change
     * only the TextViews, so these fields do not follow the countdown.
     */
    private int hourDecadeDigit, hourUnitDigit, minDecadeDigit, minUnitDigit, secDecadeDigit, secUnitDigit;
    private Context context;
    private int unusedCounter;

    public ShopWindowCountDownTimerView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        // With a non-null root, inflate attaches the layout to this view and returns the root.
        // rootView is therefore this view, and hiding it hides the whole countdown.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shop_window_countdowntimer, this);

        tvHourDecade = (TextView) rootView.findViewById(R.id.tv_hour_decade);
        tvHourUnit = (TextView) rootView.findViewById(R.id.tv_hour_unit);

        tvMinDecade = (TextView) rootView.findViewById(R.id.tv_min_decade);
        tvMinUnit = (TextView) rootView.findViewById(R.id.tv_min_unit);

        tvSecDecade = (TextView) rootView.findViewById(R.id.tv_sec_decade);
        tvSecUnit = (TextView) rootView.findViewById(R.id.tv_sec_unit);

    }

    public void startTimer() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4227)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4227);
        } else {
            if (countDownTimer == null) {
                countDownTimer = new Timer();
                // A delay of 0 and a period of 1000 ms make the first tick fire right away and
                // then once a second. Example: setTime(65) shows 00:01:05 and almost at once
                // 00:01:04.
                countDownTimer.schedule(new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4226)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4226);
                        } else {
                            // run executes on the Timer's thread, so it only posts a message;
                            // handleMessage never reads the what value.
                            uiHandler.sendEmptyMessage(0);
                        }
                    }
                }, 0, 1000);
            }
        }
    }

    public void stopTimer() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4228)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4228);
        } else {
            if (null != countDownTimer) {
                // cancel drops future ticks, but a message already posted to uiHandler can still
                // run onTimerTick once more.
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * Built by the no-argument constructor while the view is constructed, so it handles messages
     * on the constructing thread's looper, where the TextViews are updated.
     */
    private Handler uiHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4225)) {
                PatchProxy.accessDispatchVoid(new Object[]{msg}, this, changeQuickRedirect, false, 4225);
            } else {
                onTimerTick();
            }
        }
    };

    /**
     * Reads the digit fields rather than the TextViews, so it reports whether the last time set
     * was zero, not whether the countdown has reached zero.
     */
    public boolean isFinished() {
        return hourDecadeDigit == 0 && hourUnitDigit == 0 && minDecadeDigit == 0 && minUnitDigit == 0 && secDecadeDigit == 0 && secUnitDigit == 0;
    }

    public void setTime(int secondsUntilFinished) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(secondsUntilFinished)}, this, changeQuickRedirect, false, 4229)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(secondsUntilFinished)}, this, changeQuickRedirect, false, 4229);
        } else {
            // Example: 3725 seconds gives 1 hour with remainder 125, which is 2 minutes and 5
            // seconds, shown as 01:02:05. Any negative total produces a negative part, which
            // setHoursMinutesSeconds rejects.
            int hours = secondsUntilFinished / SECONDS_PER_HOUR;
            int remainder = secondsUntilFinished - (hours * SECONDS_PER_HOUR);
            int minutes = remainder / SECONDS_PER_MINUTE;
            int seconds = remainder % SECONDS_PER_MINUTE;
            setHoursMinutesSeconds(hours, minutes, seconds);
        }
    }

    public void setHoursMinutesSeconds(int hours, int minutes, int seconds) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(hours), new Integer(minutes), new Integer(seconds)}, this, changeQuickRedirect, false, 4230)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(hours), new Integer(minutes), new Integer(seconds)}, this, changeQuickRedirect, false, 4230);
        } else {
            // Out-of-range input returns without touching the display or starting the timer. Hours
            // up to 999 pass, but there are only two hour views: 123 hours puts 12 in the tens
            // view and 3 in the units view.
            if (hours > 999 || minutes >= 60 || seconds >= 60 || hours < 0 || minutes < 0 || seconds < 0) {
                return;
            } else {

                try {
                    hourDecadeDigit = hours / 10;
                    hourUnitDigit = hours - hourDecadeDigit * 10;
                    minDecadeDigit = minutes / 10;
                    minUnitDigit = minutes - minDecadeDigit * 10;
                    secDecadeDigit = seconds / 10;
                    secUnitDigit = seconds - secDecadeDigit * 10;
                    tvHourDecade.setText(hourDecadeDigit + "");
                    tvHourUnit.setText(hourUnitDigit + "");
                    tvMinDecade.setText(minDecadeDigit + "");
                    tvMinUnit.setText(minUnitDigit + "");
                    tvSecDecade.setText(secDecadeDigit + "");
                    tvSecUnit.setText(secUnitDigit + "");
                    // Does nothing if a timer is already running, so setting a new time
                    // mid-countdown just replaces the digits.
                    startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * - decrement one from each of the hours, minutes, and
     * seconds - handle overflow and update display
     */

    private void onTimerTick() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4231)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4231);
        } else {
            // && short-circuits, so each step runs only if the one before it wrapped. A non-zero
            // seconds unit just drops by one; at 0 it wraps to 9 and the seconds tens is
            // decremented, and so on up to the hour tens. Only when all six wrap, meaning the
            // display was 00:00:00, are the digits zeroed, the view hidden and the timer stopped.
            // Example: 00:00:01 ticks to 00:00:00, and the following tick hides the view.
            if (decrementUnitDigit(tvSecUnit) && decrementTensDigitAlt(tvSecDecade) && decrementUnitDigit(tvMinUnit) && decrementTensDigitAlt(tvMinDecade) && decrementUnitDigit(tvHourUnit) && decrementTensDigitAlt(tvHourDecade)) {
                tvHourUnit.setText("0");
                tvHourDecade.setText("0");
                tvMinUnit.setText("0");
                tvMinDecade.setText("0");
                tvSecUnit.setText("0");
                tvSecDecade.setText("0");
                rootView.setVisibility(GONE);
                stopTimer();
            }
        }
    }


    /**
     * Decrements a digit in the tens column and handles underflow
     *
     * @return True if underflow occurred
     */
    private boolean decrementTensDigit(TextView textView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, 4232)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, 4232);
        } else {
            // Same parse, decrement and wrap-to-5 as decrementTensDigitAlt.
            int timer = Integer.valueOf(textView.getText()
                    .toString());
            timer -= 1;
            if (timer < 0) {
                timer = 5;
                textView.setText(timer + "");
                // Cascade values
                return true;
            } else {
                textView.setText(timer + "");
                return false;
            }
        }
    }

    /**
     * Decrements a digit in the tens column and handles underflow.
     *
     * @return True if underflow occurred
     */
    private boolean decrementTensDigitAlt(TextView textView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, 4233)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, 4233);
        } else {
            // Integer.valueOf throws NumberFormatException on the handler's thread if the text is
            // not an integer. Wrapping to 5 keeps the seconds and minutes tens in 0 to 5. The hour
            // tens wraps the same way, but only on the final tick, which then resets it to 0.
            int timer = Integer.valueOf(textView.getText()
                    .toString());
            timer -= 1;
            if (timer < 0) {
                timer = 5;
                textView.setText(timer + "");
                // Cascade values
                return true;
            } else {
                textView.setText(timer + "");
                return false;
            }
        }
    }

    /**
     * Decrements a digit in the units column. Handles cascading of values
     * correctly.
     *
     * @return True if underflow occurred
     */
    private boolean decrementUnitDigit(TextView textView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, 4234)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, 4234);
        } else {
            int timer = Integer.valueOf(textView.getText()
                    .toString());
            timer -= 1;
            // Example: "0" becomes "9" and returns true so the caller borrows, while "4" becomes
            // "3" and returns false.
            if (timer < 0) {
                timer = 9;
                textView.setText(timer + "");
                // Cascade values
                return true;
            } else {
                textView.setText(timer + "");
                return false;
            }
        }
    }

    public TextView getTv_hour_hundred() {
        return tvHourHundred;
    }

    /**
     * Each getter returns a view that ticks rewrite. Text a caller puts there must stay a plain
     * integer, because the next tick parses it with Integer.valueOf.
     */
    public TextView getTv_hour_decade() {
        return tvHourDecade;
    }

    public TextView getTv_hour_unit() {
        return tvHourUnit;
    }

    public TextView getTv_min_decade() {
        return tvMinDecade;
    }

    public TextView getTv_min_unit() {
        return tvMinUnit;
    }

    public TextView getTv_sec_decade() {
        return tvSecDecade;
    }

    public TextView getTv_sec_unit() {
        return tvSecUnit;
    }
}
