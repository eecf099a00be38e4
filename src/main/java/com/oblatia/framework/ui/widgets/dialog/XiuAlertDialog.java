/*
 * Builds an alert from a fixed layout: initViews binds the title, the message and two buttons, and
 * wires both buttons to onClick and the dialog's cancel to the listener. onClick closes the dialog
 * before it calls onOk or onCancle. A press on the cancel button arrives through onClick, and back
 * arrives through the cancel listener. The text and look setters just forward to the bound views,
 * so they work only after construction.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.VelmefenDialog;
import com.oblatia.framework.ui.R;

/**
 * Alert with a title, a message, an OK and a cancel button. A button closes the dialog and then
 * tells the listener; back or a touch outside counts as cancel.
 */
public class XiuAlertDialog extends VelmefenDialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView contentView;
    protected Button okButton;
    protected Button cancelButton;
    /**
     * Null until setOnDialogClickListener; while it is null, clicks and cancels only close the
     * dialog.
     */
    protected onDialogClickListener clickListener;

    public XiuAlertDialog(Context context, String title, String content) {
        super(context);
        initViews(title, content);
    }

    /** Takes string resources; -1 leaves that text empty. */
    public XiuAlertDialog(Context context, int title, int content) {
        // Only -1 is treated as "no text"; any other value goes to getString as a resource id.
        this(context, title != -1 ? context.getString(title) : null,
                content != -1 ? context.getString(content) : null);
    }

    private void initViews(String title, String content) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.framework_dialog_alert);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        okButton = (Button) findViewById(R.id.btnOK);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        titleView.setText(title);
        // An empty title hides the title row.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Runs only when the dialog is cancelled, not on the dismiss in onClick, so a
        // cancel-button press reports onCancle once rather than twice.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onCancle();
                }
            }
        });
    }

    public void setOnDialogClickListener(onDialogClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The String overloads return the dialog for chaining; the resource-id overloads below return
     * nothing.
     */
    public XiuAlertDialog setButtonOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public XiuAlertDialog setButtonCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public void setButtonOkText(int textRes) {
        okButton.setText(textRes);
    }

    public void setButtonCancelText(int textRes) {
        cancelButton.setText(textRes);
    }

    public void setButtonOkBackground(int resId) {
        okButton.setBackgroundResource(resId);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    /** Leaves only the OK button. */
    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    /** Leaves only the OK button and shows the dialog. */
    public void setSingleButton() {
        // Shows at once, so the dialog should be set up in full before this call.
        hideCancelButton();
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, even when no listener is set.
        dismiss();
        if (clickListener == null) {
            return;
        }
        // Compared by identity with the bound buttons; a click from any other view only closes the
        // dialog.
        if (v == okButton) {
            clickListener.onOk();
        } else if (v == cancelButton) {
            clickListener.onCancle();
        }
    }

    public interface onDialogClickListener {
        void onOk();

        void onCancle();
    }
}
