package com.oblatia.youzijie.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.data.SplashScreenModel;
import com.oblatia.youzijie.ui.main.MainActivity;

import javax.inject.Inject;

/**
 * The splash screen's ad (the welcome screen's views R.id.iv_splash_ad and R.id.tv_splash_skip):
 * its picture shows for {@link #SHOW_MILLIS} or until skipped, then the screen hears onFinish; a
 * tap opens the ad's page in the main screen.
 */
public class ADViewController {

    public static final long SHOW_MILLIS = 3000;

    public interface onFinishListener {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private onFinishListener listener;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Inject
    public ADViewController() {
    }

    /** Ties the controller to the splash screen; nothing shows before showAd. */
    public void show(Activity activity, onFinishListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Shows the ad's picture; without a picture the screen hears onFinish at once. */
    public void showAd(final SplashScreenModel model) {
        if (activity == null) {
            return;
        }
        String picture = model.picture == null || model.picture.android == null ? null : model.picture.android.android_all;
        if (TextUtils.isEmpty(picture)) {
            finish();
            return;
        }
        final ImageView image = (ImageView) activity.findViewById(R.id.iv_splash_ad);
        View skip = activity.findViewById(R.id.tv_splash_skip);
        image.setVisibility(View.VISIBLE);
        skip.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(activity, picture, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(model.redirect_url) || activity == null) {
                    return;
                }
                Activity splash = activity;
                release();
                MainActivity.startWithUrl(splash, model.redirect_url);
                splash.finish();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler.postDelayed(finishRunnable, SHOW_MILLIS);
    }

    private void finish() {
        handler.removeCallbacks(finishRunnable);
        onFinishListener l = listener;
        listener = null;
        if (l != null) {
            l.onFinish();
        }
    }

    /** Lets go of the screen; the pending onFinish is dropped. */
    public void release() {
        handler.removeCallbacks(finishRunnable);
        activity = null;
        listener = null;
    }
}
