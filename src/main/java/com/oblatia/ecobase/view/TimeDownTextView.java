/*
 * Shows a countdown of seconds as text and updates it once a second on the handler's thread.
 * setTime cancels any pending tick, shows the starting value and schedules timerRunnable. Each
 * tick decrements the count, formats it and posts the text to the handler, then schedules itself
 * again until the count reaches zero, when the listener is told once. stopTimer removes the
 * pending tick, so no further updates or finish callback follow.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时 TextView
 *
 */
public class TimeDownTextView extends TextView {
	public interface OnTimerListener{
		public void onTimerFinish();
	}
	public final static  int SECONDS_PER_DAY=24*60*60;
	public final static int SECONDS_PER_HOUR=60*60;
	public final static int SECONDS_PER_MINUTE=60;
	private int remainingTime;
    private OnTimerListener timerListener;
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String time = (String) msg.obj;
			setText(time);
		}
	};
    Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// The decrement comes before the check, so a start of 3 shows 3, then 2 and 1; at zero
			// the listener fires and the text is not updated again.
			remainingTime--;
			if (remainingTime > 0) {
				Message message = Message.obtain();
				String time = formatTime(remainingTime);
				message.obj = time;
				handler.sendMessage(message);
				handler.postDelayed(this, 1000);
			} else {
                if (timerListener!=null) {
                    timerListener.onTimerFinish();
                }
            }
		}
	};

	public TimeDownTextView(Context context) {
		this(context, null);
	}

	public TimeDownTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeDownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setOnTimerListener(OnTimerListener timerListener) {
        this.timerListener = timerListener;
    }
    /**
	 * 设置剩余秒数并开始倒计时
	 */
	public void setTime(int time) {
		// Removing the pending tick first stops repeated setTime calls from running two countdowns
		// at once.
		handler.removeCallbacks(timerRunnable);
		this.remainingTime = time;
		setText(formatTime(remainingTime));
		handler.postDelayed(timerRunnable, 1000);
	}

	private String formatTime(int time) {
        // Splits the seconds into days, hours, minutes and seconds; for example, 90061 gives 1
        // day, 1 hour, 1 minute and 1 second. The day part appears only when at least one day
        // remains, and no field is zero-padded.
        int day = time / (SECONDS_PER_DAY);
        int hour = (time - day * SECONDS_PER_DAY) / (SECONDS_PER_HOUR);
        int minute = (time - day * SECONDS_PER_DAY - hour * SECONDS_PER_HOUR) / (SECONDS_PER_MINUTE);
        int second = (time - day * SECONDS_PER_DAY - hour * SECONDS_PER_HOUR - minute * SECONDS_PER_MINUTE);
        StringBuilder sb = new StringBuilder();
        if (day>0) {
            sb.append("剩"+day+"天");
        }
        sb.append(hour + "时" + minute + "分" + second+"秒"+" 立即领取");
		return sb.toString();
	}

    /**
     * 停止倒计时
     */
    public void stopTimer() {
        handler.removeCallbacks(timerRunnable);
    }
}
