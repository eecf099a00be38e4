/*
 * Shows a countdown of up to 999:59:59 as separate digit TextViews and decrements it once per
 * second. setTime or setDisplayTime splits the time into digits, writes them to the views and
 * starts a java.util.Timer. The Timer thread only posts an empty message to the Handler, whose
 * tick runs on the thread that built the view and subtracts one second by parsing and rewriting
 * the digit views with a cascading borrow. The TextViews hold the running value, while the int
 * digit fields keep what setDisplayTime last wrote until the countdown runs out. When a borrow
 * passes the hour hundreds, tick zeroes everything, hides the view and cancels the timer.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerView extends LinearLayout {

    /**
     * inflate with a non-null root attaches the layout to this view and returns that root, so
     * contentView is this CountDownTimerView itself; hiding it in tick hides the whole widget.
     */
    private View contentView;

    private TextView tv_hour_hundred, tv_hour_decade, tv_hour_unit, tv_min_decade, tv_min_unit, tv_sec_decade, tv_sec_unit, tv_point1, tv_point2;
    private int                      hourDecade, hourUnit, minuteDecade, minuteUnit, secondDecade, secondUnit, hourHundred;
    private final static int         SECONDS_PER_HOUR = 60 * 60;
    private final static int         SECONDS_PER_MINUTE = 60;
    private Context                  context;
    private Timer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so tick,
     * which changes TextViews, runs there rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tick();
        }
    };

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_countdowntimer, this);
        tv_hour_hundred = (TextView) contentView.findViewById(R.id.tv_hour_hundred);
        tv_hour_decade = (TextView) contentView.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView) contentView.findViewById(R.id.tv_hour_unit);
        tv_min_decade = (TextView) contentView.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) contentView.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView) contentView.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) contentView.findViewById(R.id.tv_sec_unit);
        tv_point1 = (TextView) contentView.findViewById(R.id.tv_point1);
        tv_point2 = (TextView) contentView.findViewById(R.id.tv_point2);
    }

    /**
     * Calling this while a Timer exists does nothing. The first message is sent with zero delay
     * and then one every 1000 ms, so the display drops by one second right after starting:
     * setTime(65) shows 00:01:05 and almost at once 00:01:04.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * Nulling the field lets a later startTimer create a fresh Timer; a message already queued on
     * the Handler before cancel can still run one more tick.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * This reads the digits stored by setDisplayTime. tick changes only the TextViews, and sets
     * these fields to zero once the countdown runs out.
     */
    public boolean isFinished() {
        return hourHundred == 0 && hourDecade == 0 && hourUnit == 0 && minuteDecade == 0 && minuteUnit == 0 && secondDecade == 0
                && secondUnit == 0;
    }

    /**
     * 以秒为单位
     */
    public void setTime(int time) {
        // Example: 3725 → hour 1, minute (3725 − 3600) / 60 = 2, second 3725 % 60 = 5, shown as
        // 01:02:05. Values of 3,600,000 or more give over 999 hours, and negative values give a
        // negative field, so setDisplayTime ignores both.
        int hour = time / SECONDS_PER_HOUR;
        int minute = (time - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        int second = time % SECONDS_PER_MINUTE;

        setDisplayTime(hour, minute, second);
    }

    /**
     * Out-of-range values return without touching the display or the timer. Otherwise the digits
     * go to both the int fields and the views, then startTimer runs; it does nothing if a timer is
     * already going, so calling this mid-countdown just replaces the shown value.
     */
    public void setDisplayTime(int hour, int minute, int second) {
        if (hour > 999 || minute >= 60 || second >= 60 || hour < 0 || minute < 0 || second < 0) {
            return;
        }
        else {
            try {
                // The hundreds, tens and units digits of the hour are written; the hundreds view
                // shows only for 100 hours or more.
                hourHundred = hour / 100;
                // Example: hour 123 → hundreds 1, tens (123 − 100) / 10 = 2, units 123 % 10 = 3;
                // hour 45 → 0, 4, 5.
                hourDecade = (hour - hourHundred * 100) / 10;
                hourUnit = hour % 10;

                minuteDecade = minute / 10;
                // minute − tens × 10 equals minute % 10, e.g. 47 → 4 and 7; seconds use the same
                // split.
                minuteUnit = minute - minuteDecade * 10;

                secondDecade = second / 10;
                secondUnit = second - secondDecade * 10;

                tv_hour_hundred.setText(hourHundred + "");
                tv_hour_hundred.setVisibility(hourHundred > 0 ? View.VISIBLE : View.GONE);
                tv_hour_decade.setText(hourDecade + "");
                tv_hour_unit.setText(hourUnit + "");

                tv_min_decade.setText(minuteDecade + "");
                tv_min_unit.setText(minuteUnit + "");

                tv_sec_decade.setText(secondDecade + "");
                tv_sec_unit.setText(secondUnit + "");

                startTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void tick() {
        // Each step parses the digit view's current text, so every digit view must hold a single
        // integer, as setDisplayTime leaves them, before the first tick; a true result means the
        // digit wrapped and the next higher digit must be decremented.
        boolean borrow = true;

        // 从秒的个位开始递减，需要借位时再递减更高一位
        borrow = decrementUnitDigit(tv_sec_unit);

        if (borrow == true) {
            // Second and minute tens wrap from 0 to 5 rather than 9, so each field counts 59 down
            // to 00.
            borrow = decrementTensDigit(tv_sec_decade);
        }

        if (borrow == true) {
            borrow = decrementUnitDigit(tv_min_unit);

            if (borrow == true) {
                borrow = decrementTensDigit(tv_min_decade);

            }
        }

        // Example: 01:00:00 → seconds wrap to 59 and minutes wrap to 59, each with a borrow, then
        // hour units go 1 → 0 with no borrow, giving 00:59:59.
        if (borrow == true) {
            borrow = decrementUnitDigit(tv_hour_unit);
        }

        if (borrow == true) {
            // Hour tens and hundreds wrap 0 → 9 like units, since hours count in plain decimal up
            // to 999.
            borrow = decrementUnitDigit(tv_hour_decade);
        }

        if (borrow == true) {
            borrow = decrementUnitDigit(tv_hour_hundred);
        }

        // A borrow out of the hour hundreds means the display was 000:00:00. The wrapped digits are
        // reset to zero, the view is hidden and the timer is stopped.
        if (borrow) {
            // All seven views are rewritten because the borrow cascade has already turned each one
            // to 9 or 5.
            hourHundred = hourDecade = hourUnit = minuteDecade = minuteUnit = secondDecade = secondUnit = 0;
            tv_hour_hundred.setText("0");
            tv_hour_unit.setText("0");
            tv_hour_decade.setText("0");

            tv_min_unit.setText("0");
            tv_min_decade.setText("0");

            tv_sec_unit.setText("0");
            tv_sec_decade.setText("0");
            contentView.setVisibility(View.GONE);

            stopTimer();
        }
    }

    /**
     * Same rule as decrementTensDigit: 0 wraps to 5 with a borrow, and any other digit drops by
     * one.
     */
    private boolean decrementSexagesimalDigit(TextView tv) {
        int digit = Integer.valueOf(tv.getText().toString()) - 1;

        if (digit < 0) {
            tv.setText(5 + "");
            return true;
        } else {
            tv.setText(digit + "");
            return false;
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException on non-numeric text, and tick does not catch
     * it.
     */
    private boolean decrementTensDigit(TextView tv) {
        int digit = Integer.valueOf(tv.getText().toString()) - 1;

        if (digit < 0) {
            tv.setText(5 + "");
            return true;
        } else {
            tv.setText(digit + "");
            return false;
        }
    }

    /**
     * 0 wraps to 9 and reports a borrow; e.g. 7 → 6 with false, 0 → 9 with true.
     */
    private boolean decrementUnitDigit(TextView tv) {
        int digit = Integer.valueOf(tv.getText().toString()) - 1;
        if (digit < 0) {
            tv.setText(9 + "");
            return true;
        } else {
            tv.setText(digit + "");
            return false;
        }
    }

    /**
     * The getters hand out the live digit views; tick parses their text each second, so any text
     * set through them must stay a single integer.
     */
    public TextView getTv_hour_hundred() {
        return tv_hour_hundred;
    }

    public TextView getTv_hour_decade() {
        return tv_hour_decade;
    }

    public TextView getTv_hour_unit() {
        return tv_hour_unit;
    }

    public TextView getTv_min_decade() {
        return tv_min_decade;
    }

    public TextView getTv_min_unit() {
        return tv_min_unit;
    }

    public TextView getTv_sec_decade() {
        return tv_sec_decade;
    }

    public TextView getTv_sec_unit() {
        return tv_sec_unit;
    }

    /**
     * timeTextSize is a dimension resource id, resolved with getDimensionPixelSize and applied in
     * pixels so it is not scaled again. Colors go to all nine views first, then sizes; exceptions
     * are caught and printed, so an invalid dimension id leaves the colors applied and no size
     * changed.
     */
    public void applySkin(int skinId, int timeTextSize) {

        try {
            SkinEngine.getInstance().setTextColor(getContext(), tv_hour_hundred, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_hour_decade, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_hour_unit, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_min_decade, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_min_unit, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_sec_decade, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_sec_unit, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_point1, skinId);
            SkinEngine.getInstance().setTextColor(getContext(), tv_point2, skinId);

            tv_hour_hundred.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_hour_decade.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_hour_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_min_decade.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_min_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_sec_decade.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_sec_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_point1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
            tv_point2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
