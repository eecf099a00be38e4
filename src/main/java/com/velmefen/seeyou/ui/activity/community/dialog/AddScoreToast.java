/*
 * Shows a score gain as a text popup centred over an activity's window and removes it after a
 * delay. The constructor builds the label and popup once. show places the popup and schedules
 * dismiss on the caller's handler, so that handler's thread must be allowed to touch the UI.
 * dismiss can also be called directly.
 */
package com.velmefen.seeyou.ui.activity.community.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * The "+N" the user sees after earning score (a check-in, a reply): shown over the screen's
 * middle, gone by itself after the given time.
 */
public class AddScoreToast {

    private final Activity activity;
    private final Handler handler;
    private final long duration;
    private final PopupWindow popup;

    public AddScoreToast(Activity activity, int score, Handler handler, long duration) {
        this.activity = activity;
        this.handler = handler;
        this.duration = duration;
        TextView text = new TextView(activity);
        // The label is "+" followed by the score and a suffix; a score of 5 gives "+5" then the
        // suffix.
        text.setText("+" + score + "分");
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        int padding = DeviceUtils.dip2px(activity, 12);
        text.setPadding(padding, padding, padding, padding);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        View root = activity.getWindow().getDecorView();
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        // The delay is in milliseconds, as Handler.postDelayed takes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        // Skips a popup that is already hidden, so the timer firing after a manual dismiss does
        // nothing. Also skips a destroyed activity, whose window can't be touched.
        if (popup.isShowing() && !activity.isDestroyed()) {
            popup.dismiss();
        }
    }
}
