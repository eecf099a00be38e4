/*
 * Shows a dialog with an image sent as Base64 text, takes the characters the user reads from it,
 * and reports button presses through onDialogClickListener. The constructor finds the views, wires
 * the clicks, applies the skin and sizes the window, then decodes the first image; later images
 * arrive through updateImage together with their key. Confirm reaches the listener only when the
 * network is up and the input is not empty. The dialog stays open after confirm, so the caller
 * reads getInputCode and getImageKey and then calls showInputError or dismissDialog itself.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

public class PhoneImageVerificationDialog extends Dialog implements View.OnClickListener {


    protected Activity activity;
    protected View rootView;
    protected onDialogClickListener clickListener;
    protected String contentText, titleText;
    private LinearLayout dialogLayout;
    private Button okButton, cancelButton;
    private EditText codeEditText;
    private ImageView imageView;
    /**
     * Key passed alongside the image now shown; updateImage replaces it together with imageData.
     */
    private String imageKey;
    private TextView updateText,hintText;
    private String imageData;

    /**
     * 构造方法，一定要传一个activity对象
     */
    public PhoneImageVerificationDialog(Activity a, String imageData, String imageKey) {
        super(a);
        this.activity = a;
        this.imageKey = imageKey;
        this.imageData = imageData;
        // initViews must come before decodeImage, which writes into imageView.
        initViews();
        decodeImage();
    }

    /**
     * 查找所有view
     */
    protected void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_phone_image_verification);
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        imageView = (ImageView) findViewById(R.id.iv_phone_image);
        updateText = (TextView) findViewById(R.id.tv_update);
        codeEditText = (EditText) findViewById(R.id.et_phone_code);
        hintText = (TextView) findViewById(R.id.tv_phone_hint);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        okButton = (Button) findViewById(R.id.btnOK);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        updateText.setOnClickListener(this);
        
        // set cancel listener
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel of the dialog, such as the back key, reaches the listener here;
                // dismiss() from the cancel button does not fire this listener, so that path
                // reports onCancel itself.
                if (clickListener != null)
                    clickListener.onCancel();
            }
        });
        applySkin();

        Window window = getWindow();
        android.view.WindowManager.LayoutParams params = window
                .getAttributes();
        // The width is the screen width less 50 dp converted to pixels, which leaves a margin
        // beside the dialog.
        params.width = DeviceUtils.getScreenWidth(activity.getApplicationContext()) - DeviceUtils.dip2px(activity.getApplicationContext(), 50.0F);
        window.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
    }

    private void decodeImage() {
        try {
            // Base64 text becomes bytes and then a Bitmap. Invalid Base64 throws and is caught,
            // leaving the previous image in place. Bytes that are not an image make
            // decodeByteArray return null.
            byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imageView.setImageBitmap(decodedByte);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public void updateImage(String imageData, String imageKey) {
        this.imageKey = imageKey;
        this.imageData = imageData;
        // Both values are stored first, so getImageKey matches the latest image even if decoding
        // it fails.
        if (imageView != null) {
          decodeImage();
        }
    }

    public String getImageKey() {
        return imageKey;
    }

    protected void applySkin() {
        // All skin calls share one try, so one failure skips the remaining styling but the dialog
        // still opens.
        try {
            SkinManager.getInstance().setDrawableBackground(dialogLayout, R.drawable.fillet_bg_selector);
            SkinManager.getInstance().setDrawableBackground(codeEditText, R.drawable.editext_bg_selector);
            SkinManager.getInstance().setDrawableBackground(cancelButton, R.drawable.btn_transparent_reb_selector);
            SkinManager.getInstance().setDrawableBackground(okButton, R.drawable.btn_red_selector);
            cancelButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.btn_red_to_white_color_selector));
            SkinManager.getInstance().setTextColor(okButton, R.color.white_a);
            SkinManager.getInstance().setTextColor(updateText, R.color.black_at);
            SkinManager.getInstance().setTextColor(hintText, R.color.black_at);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听类型，自定义
     */
    public PhoneImageVerificationDialog setOnDialogClickListener(onDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getInputCode() {
        return codeEditText.getText().toString();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnOK) {
            // Confirm needs a network connection and a non-empty code. If either check fails, a
            // toast is shown and the method returns without calling onConfirm.
            if (!NetWorkStatusUtil.isNetworkAvailable(getContext())) {
                ToastUtils.show(activity.getApplicationContext(), "咦？网络不见了，请检查网络连接");
                return;
            }
            if (StringUtils.isEmpty(codeEditText.getText().toString())) {
                ToastUtils.show(activity.getApplicationContext(), "请输入图中字符获取验证码");
                return;
            }
            if (clickListener != null)
                clickListener.onConfirm();
        } else if (id == R.id.btnCancle) {
            // The dialog is dismissed before the listener is told, and onCancel is called here
            // explicitly because dismiss() does not trigger the cancel listener.
            dismissDialog();
            if (clickListener != null)
                clickListener.onCancel();
        } else if (id == R.id.tv_update) {
            // Refresh checks only the network before calling onUpdate; a new image appears only
            // once updateImage is called.
            if (!NetWorkStatusUtil.isNetworkAvailable(getContext())) {
                ToastUtils.show(activity.getApplicationContext(), "咦？网络不见了，请检查网络连接");
                return;
            }
            if (clickListener != null)
                clickListener.onUpdate();
        }
    }

    /**
     * Clears the rejected input and turns the hint red, while the dialog stays open for another
     * try.
     */
    public void showInputError() {
        codeEditText.setText("");
        hintText.setText("请输入正确字符");
        SkinManager.getInstance().setTextColor(hintText, R.color.red_b);
    }

    /**
     * Exceptions from showing, for example when the window cannot be added, are printed instead of
     * crashing the caller.
     */
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These setters return this for chaining and rely on the buttons the constructor has already
     * found.
     */
    public PhoneImageVerificationDialog setOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public PhoneImageVerificationDialog setOkTextRes(int resId) {
        okButton.setText(activity.getString(resId));
        return this;
    }

    public PhoneImageVerificationDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public PhoneImageVerificationDialog setCancelTextRes(int resId) {
        cancelButton.setText(activity.getString(resId));
        return this;
    }

    public interface onDialogClickListener {
        void onUpdate();
        void onConfirm();
        void onCancel();
    }
}
