package com.oblatia.sdk.common.taskold;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an ITasker's onExcute off the main thread and hands its result to onFinish on the main
 * thread.
 */
public class ThreadUtil {

    private static final ExecutorService pool = Executors.newFixedThreadPool(4);
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    /**
     * Work done in the background, then finished on the main thread.
     */
    public interface ITasker {
        /** Runs on a background thread; its return value goes to onFinish. */
        Object onExcute();

        /** Runs on the main thread. */
        void onFinish(Object result);
    }

    /** Runs tasker on the shared pool. */
    public static void addTask(Context context, ITasker tasker) {
        run(context, false, tasker, null);
    }

    /** Runs tasker on the shared pool; message is unused here. */
    public static void addTask(Context context, String message, ITasker tasker) {
        run(context, false, tasker, null);
    }

    /**
     * @param serialTask true to run after the serial tasks submitted before it, one at a time;
     *                   false to run on the shared pool
     * @param message    unused here; see addTaskWithLoading
     */
    public static void addTask(Context context, boolean serialTask, String message, ITasker tasker) {
        run(context, serialTask, tasker, null);
    }

    /**
     * Like addTask, and shows a progress dialog with message while the task runs when context is
     * an Activity that is not finishing.
     */
    public static void addTaskWithLoading(Context context, boolean serialTask, String message, ITasker tasker) {
        ProgressDialog dialog = null;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        run(context, serialTask, tasker, dialog);
    }

    /** onFinish is not delivered to a screen (context) that has finished or been destroyed since. */
    private static void run(final Context context, boolean serialTask, final ITasker tasker, final ProgressDialog dialog) {
        (serialTask ? serial : pool).execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = tasker.onExcute();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final Object finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        }
                        if (context instanceof Activity
                                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                            return;
                        }
                        tasker.onFinish(finalResult);
                    }
                });
            }
        });
    }
}
