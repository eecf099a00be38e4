package com.quavolix.eco.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import com.quavolix.eco.R;

/**
 * The sale home's floating ad (notify types 2 and 8): a small picture at the bottom of the screen,
 * on the left for position 1, on the right otherwise; the page behind stays usable.
 */
public class NotifyAdTypeTwoDialog extends AdDialog {

    public NotifyAdTypeTwoDialog(Activity activity, String picture, int position) {
        super(activity, R.layout.dialog_notify_ad_two);
        setCanceledOnTouchOutside(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** Shows the ad at its position. */
    public void showAd(String picture, int position) {
        getWindow().setGravity(Gravity.BOTTOM | (position == 1 ? Gravity.LEFT : Gravity.RIGHT));
        showPicture(picture);
    }
}
