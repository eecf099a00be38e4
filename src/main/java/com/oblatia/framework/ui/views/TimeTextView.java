package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A countdown to a time given by the server, shown as days, hours, minutes and seconds left and
 * counted down each second while the view is attached. The times are epoch seconds (or
 * milliseconds) or "yyyy-MM-dd HH:mm:ss"; the server's current time makes it independent of the
 * device clock.
 */
public class TimeTextView extends TextView {

    /** Counting down to a start. */
    public static final int TYPE_START = 1;
    /** Counting down to an end. */
    public static final int TYPE_END = 2;

    private int timerType = TYPE_END;
    private long remainSeconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remainSeconds > 0) {
                remainSeconds--;
            }
            show();
            if (remainSeconds > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerType(int type) {
        this.timerType = type;
    }

    public void setTime(String targetTime, String currentTime) {
        removeCallbacks(tick);
        remainSeconds = Math.max(0, (toMillis(targetTime) - toMillis(currentTime)) / 1000);
        show();
        if (remainSeconds > 0) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(tick);
        if (remainSeconds > 0) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void show() {
        long s = remainSeconds;
        String left = getResources().getString(R.string.framework_time_left, s / 86400, (s % 86400) / 3600, (s % 3600) / 60, s % 60);
        setText(getResources().getString(timerType == TYPE_START ? R.string.framework_time_to_start : R.string.framework_time_to_end) + left);
    }

    private static long toMillis(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        String t = time.trim();
        try {
            long v = Long.parseLong(t);
            return v > 100000000000L ? v : v * 1000;
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t).getTime();
            } catch (ParseException pe) {
                return 0;
            }
        }
    }
}
