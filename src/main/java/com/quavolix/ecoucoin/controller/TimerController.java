/*
 * Sends one tick per second to a single listener. start schedules a TimerTask that first runs at
 * once and then every 1000 ms on the Timer's background thread. Each run posts an empty message to
 * a Handler, so the listener's onCallBack(0) runs on the handler's thread. The running flag stops
 * repeated starts from scheduling a second task. stop cancels and drops the Timer and clears the
 * listener, so a later start builds a new Timer and needs setListener again.
 */
package com.quavolix.ecoucoin.controller;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

public class TimerController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A cancelled Timer cannot schedule again, which is why stop nulls it and start recreates it.
     */
    private Timer timer = new Timer();
    private boolean running;
    private OnCallBackListener listener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the controller,
     * and the listener runs there.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 484)) {
                PatchProxy.accessDispatchVoid(new Object[]{msg}, this, changeQuickRedirect, false, 484);
                return;
            }
            // The listener is null before setListener and after stop, so a tick already queued
            // when stop runs is dropped.
            if (listener != null)
                listener.onCallBack(0);
        }

    };

    /**
     * Replaces any earlier listener; only one receives ticks.
     */
    public void setListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    private static TimerController instance;

    public static TimerController getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 486)) {
            return (TimerController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 486);
        }
        // The first call creates the shared controller; later calls return the same one.
        if (instance == null)
            instance = new TimerController();
        return instance;
    }

    /**
     * 开始计时
     */
    public void start() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 487)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 487);
            return;
        }
        // A second start while running does nothing, so ticks never double up.
        if (running)
            return;
        if (timer == null)
            timer = new Timer();
        running = true;
        // A delay of 0 gives an immediate first tick. Timer.schedule runs with fixed delay, so a
        // late run pushes back the later ticks.
        timer.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 485)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 485);
                    return;
                }
                // Moves the tick off the timer thread onto the handler's thread.
                handler.sendEmptyMessage(0);
            }

        }, 0, 1 * 1000);

    }

    /**
     * 停止计时
     */
    public void stop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 488)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 488);
            return;
        }
        // After a stop the timer is null, so a second stop does nothing.
        if (timer != null) {
            running = false;
            timer.cancel();
            timer = null;
            listener = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public static class MyTime {

    }

}
