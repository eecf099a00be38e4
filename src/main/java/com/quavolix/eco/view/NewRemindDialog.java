package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.eco.R;
import com.quavolix.eco.guide.GuideHelper;

/**
 * A one-time guide that points at the bottom tab bar (height pixels high) to tell that new items
 * come each day; a tap anywhere closes it. While it shows it is the guide that
 * {@link GuideHelper#dismiss()} takes down.
 */
public class NewRemindDialog extends Dialog {

    private final Activity activity;

    public NewRemindDialog(Activity activity, int height) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_remind);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.y = height;
        getWindow().setAttributes(params);
        findViewById(R.id.new_remind_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the guide. */
    public void showGuide() {
        if (!activity.isFinishing()) {
            show();
            GuideHelper.showing(this);
        }
    }
}
