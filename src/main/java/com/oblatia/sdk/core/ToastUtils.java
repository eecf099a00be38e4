package com.oblatia.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts. An empty text or a null context shows nothing.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /** Callable from any thread: the toast is shown on the main thread. */
    public static void show(Context context, final String text) {
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** Shows the string resource resId. */
    public static void showRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    /** Shows the string resource resId in the middle of the screen (from any thread). */
    public static void showStyleMiddleGrey(Context context, int resId) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        final String text = context.getString(resId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
