package com.quavolix.eco.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.eco.R;

/**
 * The sale home's pop-up ad (notify types 1 and 7): a picture with its text in the middle of the
 * screen.
 */
public class NotifyAdTypeOneDialog extends AdDialog {

    private final TextView contentView;

    public NotifyAdTypeOneDialog(Activity activity) {
        super(activity, R.layout.dialog_notify_ad_one);
        contentView = (TextView) findViewById(R.id.ad_dialog_content);
    }

    /** Shows the ad. */
    public void showAd(String picture, String content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        showPicture(picture);
    }

    /** Shows it again. */
    public void showAgain() {
        if (!activity.isFinishing()) {
            show();
        }
    }
}
