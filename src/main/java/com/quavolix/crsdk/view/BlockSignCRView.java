/*
 * Shows an ad image in a borderless, transparent dialog sized to the whole screen, and closes it
 * on a timer or on several outside triggers. showAd reads the stay time, starts loading the first
 * image, wires the taps, and posts the sizing and show() to the main-looper handler. show()
 * registers with EventBus and schedules the auto-dismiss after staySeconds; dismiss() unregisters
 * and cancels every pending handler task. The dialog also closes when its activity stops, on an
 * AppBackgroundEvent, or on a tap outside the image, each only while it is still showing and its
 * activity is not finishing.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.PainterCallBack;
import com.oblatia.framework.biz.event.AppBackgroundEvent;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

public class BlockSignCRView extends Dialog {
    private static final String TAG = "BlockSignCRView";
    private Context context;
    private ImageView scoreImage;
    private ImageView contentImage;
    private View rootView;
    private CRRequestConfig requestConfig;
    private Handler handler;
    /**
     * Seconds before the auto-dismiss; showAd sets it, using 5 when the model gives zero or less.
     */
    private int staySeconds;

    public BlockSignCRView(Context context, CRRequestConfig requestConfig) {
        super(context);
        this.context = context;
        this.requestConfig = requestConfig;
        // Bound to the main looper, so the show and the auto-dismiss timer run on the UI thread
        // wherever showAd is called from.
        this.handler = new Handler(context.getMainLooper());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_block_sign_dialog);

        // A fully transparent window background, so only the layout's own content is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        setCancelable(true);

        rootView = findViewById(R.id.rootView);
        scoreImage = (ImageView) findViewById(R.id.iv_sign_score);
        contentImage = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The context must be an Activity for this check. Dismissal is skipped when there is no
        // context, the activity is finishing, or the dialog is already hidden.
        if (context == null || ((Activity) context).isFinishing() || !isShowing()) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    /**
     * EventBus delivers AppBackgroundEvent here on the main thread while the dialog is registered,
     * which is between show and dismiss.
     */
    public void onEventMainThread(AppBackgroundEvent event) {
        if (context == null || ((Activity) context).isFinishing() || !isShowing()) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    private void prepare() {
    }

    public void showAd(final CRModel model) {
        try {
            staySeconds = model.stay_seconds;
            if (staySeconds <= 0) {
                staySeconds = 5;
            }

            // INVISIBLE rather than GONE keeps the image's space in the layout until the bitmap
            // arrives.
            contentImage.setVisibility(View.INVISIBLE);

            if (model.images != null && model.images.size() > 0) {
                String image = model.images.get(0);
                FrescoPainter.getInstance().loadBitmap(image, new PainterCallBack() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A null bitmap keeps the image hidden; a failed load is ignored, and the
                        // dialog still shows and times out.
                        if (bitmap != null) {
                            contentImage.setVisibility(View.VISIBLE);
                            contentImage.setImageBitmap(bitmap);
                        } else {
                            contentImage.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {
                    }
                });
            }

            contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog closes before the click listener runs; then a CLICK statistic
                        // is posted and the model is marked as clicked.
                        dismiss();
                        if (requestConfig.getOnCRClickListener() != null) {
                            requestConfig.getOnCRClickListener().onClick(model);
                        }
                        CRController.getInstance().postStatics(model, ACTION.CLICK);
                        model.isClicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context == null || ((Activity) context).isFinishing() || !isShowing()) {
                        return;
                    }

                    // Clearing the handler's tasks also cancels the auto-dismiss timer.
                    handler.removeCallbacksAndMessages(null);
                    dismiss();
                }
            });

            if (handler != null) {
                // Posting runs the sizing and show on the main thread, with the window set to the
                // screen's width and height in pixels.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.width = DeviceUtils.getScreenWidth(context);
                        lp.height = DeviceUtils.getScreenHeight(context);
                        getWindow().setAttributes(lp);
                        show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();

        // Registers on each show; dismiss undoes it.
        EventBus.getDefault().register(this);

        // 停留 staySeconds 秒后自动关闭
        if (handler != null) {
            // With stay_seconds 0 the stay time becomes 5, so the dialog closes after 5000 ms
            // unless it is dismissed sooner.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (context == null || ((Activity) context).isFinishing() || !isShowing()) {
                            return;
                        }

                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, staySeconds * 1000);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters from EventBus and removes every pending task, including the auto-dismiss
        // timer.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
