package com.oblatia.sdk.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts. An empty text or a null context shows nothing.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resource resId. */
    public static void showRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    /** Shows the string resource resId in the middle of the screen. */
    public static void showStyleMiddleGrey(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), context.getString(resId), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
