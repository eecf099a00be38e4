/*
 * Shows a countdown as six digit TextViews for the tens and ones of hours, minutes and seconds,
 * mirrored by six int fields. setTime and setTimeHms split a duration into digits and write both
 * the fields and the views. tick decrements the views with borrow, like an odometer, then re-reads
 * the fields, which isFinished checks. The Timer and Handler come from outside: setTimer and
 * setHandler must be called before startTimer, which otherwise does nothing, and once started it
 * sends an empty message to that handler every second. stopTimer cancels and drops the timer, so
 * restarting needs a new one from setTimer.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

public class SpecialConcertCountDownTimerView extends LinearLayout {

	private Context context;
	private TextView hourHundredView,hourTensView, hourOnesView, minuteTensView, minuteOnesView, secondTensView, secondOnesView;
	/** 时分秒的个十位 */
    private int hourOnes;
    private int hourTens;
    private int minuteOnes;
    private int minuteTens;
    private int secondOnes;
    private int secondTens;

    private OnCallBackListener callBackListener = null;
    private static final int SECONDS_PER_MINUTE = 60;
	private static final int SECONDS_PER_HOUR = 60 * 60;
    private Timer timer;
    private Handler handler;
    private int hourHundreds;
    private View contentView;

    public SpecialConcertCountDownTimerView(Context context, AttributeSet set) {
    	super(context, set);
    	this.context = context;
    	// With a non-null root, inflate attaches the layout to this view and returns this view, so
    	// contentView is this view and hiding it hides the whole countdown.
    	contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_countdowntimer, this);
		hourTensView = (TextView) contentView.findViewById(R.id.tv_hour_decade);
		hourOnesView = (TextView) contentView.findViewById(R.id.tv_hour_unit);
		minuteTensView = (TextView) contentView.findViewById(R.id.tv_min_decade);
		minuteOnesView = (TextView) contentView.findViewById(R.id.tv_min_unit);
		secondTensView = (TextView) contentView.findViewById(R.id.tv_sec_decade);
		secondOnesView = (TextView) contentView.findViewById(R.id.tv_sec_unit);
    }
    
	public void startTimer(){
		if(timer == null || handler == null) return;
		
		// The task runs on the Timer's own thread and only posts message 0 to the handler, first
		// at once and then every 1000 ms.
		timer.schedule(new TimerTask() {
			public void run() {
                handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}
	
	public void stopTimer(){
		if(timer != null) {
			// A cancelled Timer cannot schedule again, so the field is cleared.
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * 剩余时间是否过期
	 */
	public boolean isFinished(){
		// Reads the digit fields written by setTimeHms and tick.
		boolean bFin = false;
		// All six fields are zero after a zero time is set, or after tick leaves the views at
		// 00:00:00.
		if(hourTens == 0 && hourOnes == 0 && minuteTens == 0 && minuteOnes == 0 
				&& secondTens == 0 && secondOnes == 0){
			bFin = true;
		}
		return bFin;
	}
	
    public void setTime(int time) {
        // Example: 3725 s gives 1 h, (3725 - 3600) / 60 = 2 min and 3725 % 60 = 5 s. Negative
        // input yields negative parts, which setTimeHms rejects.
        final int hours = time / SECONDS_PER_HOUR;
        final int minutes = (time - hours * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        final int seconds = time % SECONDS_PER_MINUTE;
        setTimeHms(hours, minutes, seconds);
    }
    
    public void setTimeHms(int hours, int minutes, int seconds) {
    	// 倒计时时间应该不会超过 三位数
    	if(hours > 999 || minutes >= 60 || seconds >= 60 
    			|| hours < 0 || minutes < 0 || seconds < 0){
    		return;
    	}
    	try{
    		if(hours == 0 && minutes == 0 && seconds == 0){
    			// Zero hides the whole layout and clears the digit fields.
    			hourTens = hourOnes = minuteTens = minuteOnes = secondTens = secondOnes = 0;
    			contentView.setVisibility(View.GONE);
    		}else{
				// Two views hold the hours, so for values up to 999 the tens view can show two
				// digits: 123 h gives "12" and "3".
				hourTens = hours / 10;
                hourOnes = hours - hourTens * 10;
                minuteTens = minutes / 10;
                minuteOnes = minutes - minuteTens * 10;
                secondTens = seconds / 10;
                secondOnes = seconds - secondTens * 10;

                hourTensView.setText(hourTens + "");
                hourOnesView.setText(hourOnes + "");
                minuteTensView.setText(minuteTens + "");
                minuteOnesView.setText(minuteOnes + "");
                secondTensView.setText(secondTens + "");
                secondOnesView.setText(secondOnes + "");
    		}
    	}catch(Exception e){
            e.printStackTrace();
    	}

    }

	public void tick() {
        // Each decrement returns true when its digit wrapped below zero, which borrows from the
        // next digit. For example, 01:00:00 becomes 00:59:59: the second and minute digits wrap to
        // 9 and 5, and the hour ones digit drops from 1 to 0 without wrapping.
        if (decrementOnes(secondOnesView)) {
            if (decrementTens(secondTensView)) {
                if (decrementOnes(minuteOnesView)) {
                	if (decrementTens(minuteTensView)) {
                		 if (decrementOnes(hourOnesView)) {
                			 if (decrementTens(hourTensView)) {
                                 // Reached only when every digit wrapped, meaning the views showed
                                 // 00:00:00; all digits are reset to zero instead of wrapping.
                                 hourOnesView.setText("0");
								 hourTensView.setText("0");
                                 minuteOnesView.setText("0");
                                 minuteTensView.setText("0");
                                 secondOnesView.setText("0");
                                 secondTensView.setText("0");
                			 }
						}	
                	}
                }
            }
        }
        // The fields are refreshed from the view text, so isFinished sees the digits that tick
        // wrote.
        hourTens = Integer.parseInt(hourTensView.getText().toString());
        hourOnes = Integer.parseInt(hourOnesView.getText().toString());
        minuteTens = Integer.parseInt(minuteTensView.getText().toString());
        minuteOnes = Integer.parseInt(minuteOnesView.getText().toString());
        secondTens = Integer.parseInt(secondTensView.getText().toString());
        secondOnes = Integer.parseInt(secondOnesView.getText().toString());
	}

    /**
     * 自动环形（减到0后会再次变为5）
     */
	private boolean decrementTensWrapFive(TextView ev) {
        int digit = Integer.valueOf(ev.getText().toString());
        digit--;
        if (digit < 0) {
            ev.setText(5 + "");
            return true;
        }
        ev.setText(digit + "");
        return false;
    }

	/**
	 * Used for the tens of seconds, minutes and hours, which wrap from 0 to 5; a two-digit hour
	 * tens such as 12 simply drops to 11.
	 */
	private boolean decrementTens(TextView ev) {
		int digit = Integer.valueOf(ev.getText().toString());
		digit--;
		if (digit < 0) {
			ev.setText(5 + "");
			return true;
		}
		ev.setText(digit + "");
		return false;
	}

    /**
     * Ones digits wrap from 0 to 9, and the true result tells the caller to borrow.
     */
    private boolean decrementOnes(TextView tv) {
        int digit = Integer.valueOf(tv.getText().toString());
        digit--;
        if (digit < 0) {
        	tv.setText(9 + "");
        	return true;
        }
        tv.setText(digit + "");
        return false;
    }
	
	/**
	 * @param handler the handler to set
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @param timer the timer to set
	 */
	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	/**
	 * @return the timer
	 */
	public Timer getTimer() {
		return timer;
	}

	public TextView getTv_hour_hundred() {
		return hourHundredView;
	}

	/**
	 * @return the tv_hour_decade
	 */
	public TextView getTv_hour_decade() {
		return hourTensView;
	}

	/**
	 * @return the tv_hour_unit
	 */
	public TextView getTv_hour_unit() {
		return hourOnesView;
	}

	/**
	 * @return the tv_min_decade
	 */
	public TextView getTv_min_decade() {
		return minuteTensView;
	}

	/**
	 * @return the tv_min_unit
	 */
	public TextView getTv_min_unit() {
		return minuteOnesView;
	}

	/**
	 * @return the tv_sec_decade
	 */
	public TextView getTv_sec_decade() {
		return secondTensView;
	}

	/**
	 * @return the tv_sec_unit
	 */
	public TextView getTv_sec_unit() {
		return secondOnesView;
	}

}
