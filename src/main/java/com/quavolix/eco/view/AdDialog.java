package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.quavolix.eco.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * What the sale pages' ad dialogs share: a layout with a picture ({@code R.id.ad_dialog_picture},
 * the ad) and a close button ({@code R.id.ad_dialog_close}), and the listener that hears them.
 * Sending the dialog away (back key, outside) tells the listener onDismiss(false).
 */
abstract class AdDialog extends Dialog {

    protected final Activity activity;
    protected AdNotifyOnClickListener listener;
    protected final LoaderImageView pictureView;

    AdDialog(Activity activity, int layout) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        pictureView = (LoaderImageView) findViewById(R.id.ad_dialog_picture);
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPictureClick(v);
                }
            }
        });
        findViewById(R.id.ad_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCloseClick(v);
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(false);
                }
            }
        });
    }

    public void setAdNotifyOnClickListener(AdNotifyOnClickListener listener) {
        this.listener = listener;
    }

    /** Shows the picture and the dialog, unless its screen is going away. */
    protected void showPicture(String picture) {
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), pictureView, picture, new ImageLoadParams(), null);
        if (!activity.isFinishing()) {
            show();
        }
    }
}
