package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * The "working…" dialog: one at a time, shown over a screen with a message and closed by
 * dismiss for that screen. Back cancels it and tells the cancel listener.
 */
public class PhoneProgressDialog {

    private static Dialog dialog;
    private static Activity owner;

    public static void show(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dismiss(owner);
        }
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.framework_dialog_progress);
        ((TextView) d.findViewById(R.id.tvContent)).setText(message);
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(cancelListener);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (dialog == di) {
                    dialog = null;
                    owner = null;
                }
            }
        });
        dialog = d;
        owner = activity;
        d.show();
    }

    /** Closes the dialog if it was shown over this screen. */
    public static void dismiss(Activity activity) {
        if (dialog == null || owner != activity) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
        owner = null;
    }
}
