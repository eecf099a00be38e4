package com.oblatia.youzijie.common.widget;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

/**
 * The app shell's two-button prompt (title, text, OK and cancel): the framework's alert dialog
 * whose listener hears onOk and onCancel.
 */
public class PsAlertDialog extends XiuAlertDialog {

    /** Takes string resources; -1 leaves that text empty. */
    public PsAlertDialog(Activity activity, int title, int content) {
        super(activity, title, content);
    }

    public PsAlertDialog(Activity activity, String title, String content) {
        super(activity, title, content);
    }

    public void setButtonOkText(int text) {
        setButtonOkText(getContext().getString(text));
    }

    public void setButtonCancelText(int text) {
        setButtonCancelText(getContext().getString(text));
    }

    public void setOnDialogClickListener(final onDialogClickListener listener) {
        super.setOnDialogClickListener(listener == null ? null : new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                listener.onOk();
            }

            @Override
            public void onCancle() {
                listener.onCancel();
            }
        });
    }

    public interface onDialogClickListener {
        void onOk();

        void onCancel();
    }
}
