package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.ecobase.R;

/**
 * The one-time tip over a sale list's style switch: at the given window position, saying what the
 * switch does for the list style in use (1: single column); a tap closes it.
 */
public class TodaySaleNotifyADView {

    public void show(Activity activity, int listStyle, int x, int y) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView tip = new TextView(activity);
        tip.setText(listStyle == 1 ? R.string.eco_list_style_tip_grid : R.string.eco_list_style_tip_list);
        tip.setTextColor(activity.getResources().getColor(R.color.eco_white));
        tip.setBackgroundColor(activity.getResources().getColor(R.color.red_b));
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        final PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }
}
