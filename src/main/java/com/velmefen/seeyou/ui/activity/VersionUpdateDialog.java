/*
 * Shows a dialog with a title, a message, OK and cancel buttons and an optional logo, and reports
 * the user's choice through an onDialogClickListener. Both constructors store the text and then
 * call initViews, which inflates the layout, looks up every view and binds the text. The setters
 * work on those views, and they are safe to call as soon as construction returns. Tapping either
 * button dismisses the dialog before the listener is called. A cancel, for example from the back
 * key, also reaches onCancelClick. The show paths catch and print any exception instead of
 * throwing it.
 */
package com.velmefen.seeyou.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.biz.ui.VelmefenDialog;
import com.oblatia.sdk.core.ResourceUtils;

public class VersionUpdateDialog extends VelmefenDialog implements View.OnClickListener {

    protected View rootView;
    protected TextView titleView;
    protected TextView contentView;
    protected Button okButton, cancelButton;
    protected ImageView logoView;
    protected LinearLayout topLayout;
    protected String title, content;
    /**
     * May stay null. Every callback site checks it before calling, so the dialog works without a
     * listener.
     */
    protected onDialogClickListener clickListener;
    protected Activity activity;

    public VersionUpdateDialog(Activity activity, String title, String content) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        initViews();
    }

    /**
     * A value of -1 means "no text": the matching field stays null and its TextView gets null
     * text. Any other value must be a valid string resource id, or getString throws.
     */
    public VersionUpdateDialog(Activity activity, int title, int content) {
        super(activity);
        this.activity = activity;
        if (title != -1) this.title = activity.getString(title);
        if (content != -1) this.content = activity.getString(content);
        initViews();
    }

    protected void initViews() {
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_version_update);

        rootView = findViewById(com.oblatia.framework.ui.R.id.rootView);
        // The alpha byte of this ARGB value is zero, so the root view's background is fully
        // transparent.
        rootView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        topLayout = (LinearLayout) findViewById(com.oblatia.framework.ui.R.id.dialog_top);
        titleView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvTitle);
        titleView.setText(title);
        contentView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvContent);
        contentView.setText(content);
        okButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        logoView = (ImageView) findViewById(com.oblatia.framework.ui.R.id.ivLogo);
        // Dialog.dismiss() does not fire the cancel listener. A cancel button tap, which
        // dismisses, therefore produces exactly one onCancelClick, from onClick. This listener
        // covers cancel() paths such as the back key.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
            }
        });

        // The window background is made transparent too, so only what the layout draws itself is
        // visible around the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0000ff00));
    }

    /**
     * The bottom area is looked up on every call rather than kept in a field. Both backgrounds are
     * applied through ResourceUtils with the owning activity.
     */
    public void setBackgroundResources(int topBackground, int bottomBackground) {
        ResourceUtils.setBackgroundResource(activity, topLayout, topBackground);
        ResourceUtils.setBackgroundResource(activity, findViewById(com.oblatia.framework.ui.R.id.dialog_bottom), bottomBackground);
    }

    public VersionUpdateDialog setOnDialogClickListener(onDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Catches and prints any exception thrown by dismiss(). onClick and other callers can then
     * close the dialog without handling failures themselves.
     */
    public void dismissSafely(){
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses first, so the dialog is already closing when the listener runs. Clicks from views
     * with any other id only dismiss.
     */
    @Override
    public void onClick(View v) {
        dismissSafely();
        int i = v.getId();
        if (i == com.oblatia.framework.ui.R.id.btnOK) {
            if (clickListener != null) {
                clickListener.onOkClick();
            }

        } else if (i == com.oblatia.framework.ui.R.id.btnCancle) {
            if (clickListener != null) {
                clickListener.onCancelClick();
            }

        }
    }

    /**
     * Passing -1 hides the logo entirely (GONE, so it takes no space). Any other value is shown as
     * an image resource.
     */
    public void setLogoResource(int resId) {
        if (resId != -1) {
            logoView.setImageResource(resId);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives exactly one call per button tap, and one onCancelClick per cancel.
     */
    public interface onDialogClickListener {
        public void onOkClick();

        public void onCancelClick();
    }

    /**
     * Setters returning this can be chained after the constructor, e.g.
     * setOkText(...).setCancelText(...).showOkOnly().
     */
    public VersionUpdateDialog setOkText(String text){
        okButton.setText(text);
        return this;
    }

    public VersionUpdateDialog setOkText(int resId){
        okButton.setText(activity.getString(resId));
        return this;
    }

    public VersionUpdateDialog setCancelBackground(int resId){
        cancelButton.setBackgroundResource(resId);
        return this;
    }

    public VersionUpdateDialog setOkBackground(int resId){
        okButton.setBackgroundResource(resId);
        return this;
    }

    public VersionUpdateDialog setCancelText(String text){
        cancelButton.setText(text);
        return this;
    }

    public VersionUpdateDialog setCancelText(int resId){
        cancelButton.setText(activity.getString(resId));
        return this;
    }

    public VersionUpdateDialog setCancelTextColor(int color){
        cancelButton.setTextColor(color);
        return this;
    }

    public VersionUpdateDialog setContentLineSpacing(float add,float mult) {
        contentView.setLineSpacing(add,mult);
        return this;
    }

    public void setTopVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        }else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    /**
     * The cast requires the content view's parent to be a LinearLayout. The 5 is in pixels,
     * because layout margins are pixel values. requestLayout makes the new margins take effect.
     */
    public void setContentMarginSmall() {
        LinearLayout.LayoutParams contentViewParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentViewParams.topMargin = 5;
        contentViewParams.bottomMargin = 5;
        contentView.requestLayout();
    }

    /**
     * Hides the cancel button (GONE), widens the OK button's side margins to 80 pixels each and
     * shows the dialog. Any exception is printed and the dialog is still returned.
     */
    public VersionUpdateDialog showOkOnly() {
        try {
            cancelButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams okButtonParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            okButtonParams.leftMargin = 80;
            okButtonParams.rightMargin = 80;
            okButton.requestLayout();
            show();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Wraps super.show() so a failure to attach the window is printed instead of propagating to
     * the caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-button dialog with a fixed title and a framework string as its message, then
     * shows it with no listener attached.
     */
    public static void showTipDialog(Activity activity) {
        VersionUpdateDialog dialog = new VersionUpdateDialog(activity, "提示", activity.getResources().getString(com.oblatia.framework.ui.R.string.community_most_circle));
        dialog.showOkOnly();
    }

}
