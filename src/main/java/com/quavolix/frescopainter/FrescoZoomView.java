/*
 * Feeds every touch to a ScaleGestureDetector and scales the whole view, not just its image,
 * around the gesture's focus point, keeping the scale between 1 and MAX_SCALE.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A FrescoImageView that the user zooms with two fingers, from 1x to 3x around the fingers.
 */
public class FrescoZoomView extends FrescoImageView {

    private static final float MAX_SCALE = 3f;

    private ScaleGestureDetector detector;
    /**
     * Kept across gestures and never reset, so a new pinch continues from the last zoom.
     */
    private float scale = 1f;

    public FrescoZoomView(Context context) {
        super(context);
        init(context);
    }

    public FrescoZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrescoZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamped at each step: 2.5 times a factor of 1.5 gives 3.75, which is held at 3,
                // and 1 times 0.8 stays at 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The event is consumed while a pinch is running or more than one finger is down;
        // single-finger touches go on to the parent's handling, such as clicks.
        return detector.isInProgress() || event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
