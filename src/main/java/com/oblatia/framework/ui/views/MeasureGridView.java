package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid as tall as all its rows, for use inside a scrolling list. Unless setTouch(true), it
 * leaves touches to the row it sits in.
 */
public class MeasureGridView extends GridView {

    private boolean touch;

    public MeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the grid handles taps itself (its item click listener) instead of its row. */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touch && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
