package com.oblatia.framework.ui.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that moves on to the next item by itself every few seconds while it has more than
 * one item, and not while the user touches it. Adapters that repeat their items to appear
 * endless implement CycleAdapter, so that the real item count and position can be told.
 */
@SuppressWarnings("deprecation")
public class AutoScrollGallery extends Gallery {

    private long autoScrollTime = 5000;
    private boolean touching;
    private boolean running;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!touching && getAdapter() != null && realCount() > 1 && getSelectedItemPosition() < getCount() - 1) {
                setSelection(getSelectedItemPosition() + 1, true);
            }
            postDelayed(this, autoScrollTime);
        }
    };

    public AutoScrollGallery(Context context) {
        super(context);
    }

    private int realCount() {
        return getAdapter() instanceof CycleAdapter ? ((CycleAdapter) getAdapter()).getRealCount() : getCount();
    }

    public void setAutoScrollTime(long millis) {
        this.autoScrollTime = millis;
        if (running) {
            stopAutoScroll();
            startAutoScroll();
        }
    }

    public void startAutoScroll() {
        if (!running) {
            running = true;
            postDelayed(next, autoScrollTime);
        }
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(event);
    }

    /** An adapter that shows its items over and over. */
    public interface CycleAdapter {
        /** The number of distinct items. */
        int getRealCount();

        /** The distinct item shown at an adapter position. */
        int getRealPosition(int position);
    }
}
