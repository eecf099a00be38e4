/*
 * A header view that holds one centred ImageView. resetLoading shows the header with the image
 * still, startLoading spins the image without end, stopLoading halts the spin, and hideDelayed
 * hides the whole layout after a delay. Every one of these calls shares a single hide runnable, so
 * a reset cancels any hide that is still pending.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A refresh header showing one image that spins while loading.
 */
public class ShowImageLoadingLayout extends FrameLayout {

    private final ImageView contentView;
    /**
     * A single instance, so removeCallbacks can find and drop a hide that is still pending.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowImageLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new ImageView(context);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getContentView() {
        return contentView;
    }

    /** Shows the header, the image unturned and still. */
    public void resetLoading() {
        removeCallbacks(hide);
        contentView.clearAnimation();
        setVisibility(VISIBLE);
    }

    public void startLoading() {
        // Pivot at half the image's width and height, so it turns about its own centre; one turn
        // each 800 ms, at an even speed.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        contentView.startAnimation(spin);
    }

    public void stopLoading() {
        contentView.clearAnimation();
    }

    /**
     * A second call restarts the delay instead of queueing another hide.
     */
    public void hideDelayed(int delayMillis) {
        removeCallbacks(hide);
        postDelayed(hide, delayMillis);
    }
}
