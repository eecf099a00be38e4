package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that scrolls from right to left, round and round, when it is wider than the
 * view (the top notice bar).
 */
public class AutoScrollTextView extends TextView implements Runnable {

    private static final long FRAME_MS = 16;

    private float speed = 1.0f;
    private float offset;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    /** Pixels moved per frame. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Starts the text over from the view's right edge. */
    public void resetScroll() {
        removeCallbacks(this);
        offset = -getWidth();
        scrollTo((int) offset, 0);
        post(this);
    }

    @Override
    public void run() {
        float textWidth = getPaint().measureText(getText().toString());
        if (textWidth <= getWidth()) {
            scrollTo(0, 0);
            return;
        }
        offset += speed;
        if (offset > textWidth) {
            offset = -getWidth();
        }
        scrollTo((int) offset, 0);
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
