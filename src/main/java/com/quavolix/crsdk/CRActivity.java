/*
 * The ad, its config and the cache flag reach the activity through static fields that start sets
 * before launching it, so onCreate reads whatever the latest start stored. onCreate builds its
 * layout in code: a full-size image with a skip label in the top-right corner. Three paths close
 * the screen: a tap on the ad, a tap on skip, or the delayed finish on the handler. onDestroy
 * clears the handler so the timer cannot fire later.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.app.common.util.Helper;

/**
 * The open-screen ad: its picture full screen for its stay_seconds (3 when it gives none), with a
 * skip button. Showing it counts (the show time, and for an ad after a return from the background
 * the day's count) and reports its show; a tap on it reports the click, hands it to the page that
 * asked and closes it.
 */
public class CRActivity extends Activity {

    private static final int DEFAULT_SECONDS = 3;
    /**
     * Shared by every instance; a second start before onCreate runs replaces the first ad.
     */
    private static CRModel model;
    private static CRRequestConfig config;
    private static boolean fromCache;

    private final Handler handler = new Handler();

    public static void start(Context context, boolean fromCache, CRModel model, CRRequestConfig config) {
        CRActivity.model = model;
        CRActivity.config = config;
        CRActivity.fromCache = fromCache;
        Helper.startActivity(context, CRActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Copies the statics into locals so the click listener keeps this ad even if start runs
        // again.
        final CRModel ad = model;
        final CRRequestConfig adConfig = config;
        // An ad with no picture closes at once, before anything is counted or reported.
        if (ad == null || ad.images == null || ad.images.isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        LoaderImageView image = new LoaderImageView(this);
        image.setId(R.id.ivAD);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(this);
        skip.setId(R.id.tv_skip);
        skip.setText(R.string.cr_open_screen_skip);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        FrameLayout.LayoutParams corner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        corner.gravity = Gravity.TOP | Gravity.RIGHT;
        root.addView(skip, corner);
        setContentView(root);
        FrescoPainter.getInstance().display(image, FrescoPainterPen.fromUri(ad.images.get(0)));

        OpenScreenManager manager = CRController.getInstance().getOpenScreenManager();
        manager.saveFullscreenShowTime(this);
        // The day's count grows only when start was called with fromCache true.
        if (fromCache) {
            manager.incrementAwakenAdCount(this);
        }
        CRController.getInstance().postStatics(ad, ACTION.SHOW);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRController.getInstance().postStatics(ad, ACTION.CLICK);
                // Marks the ad clicked before handing it to the listener, which receives this same
                // object.
                ad.isClicked = true;
                if (adConfig != null && adConfig.getOnCRClickListener() != null) {
                    adConfig.getOnCRClickListener().onClick(ad);
                }
                finish();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, (ad.stay_seconds > 0 ? ad.stay_seconds : DEFAULT_SECONDS) * 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending callback stops the timer from calling finish again after a skip
        // or a click.
        handler.removeCallbacksAndMessages(null);
    }
}
