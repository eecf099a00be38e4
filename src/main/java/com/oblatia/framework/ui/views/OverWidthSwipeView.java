package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A row that swipes left to show an action (e.g. delete) beside its content. Its one child
 * holds the content (made as wide as the row) followed by the action view. Let go past half the
 * action's width it opens, else it closes; the state listener hears each change.
 */
public class OverWidthSwipeView extends HorizontalScrollView {

    private boolean open;
    private OnStateChangeListener stateListener;

    public OverWidthSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    private View getContentView() {
        return ((ViewGroup) getChildAt(0)).getChildAt(0);
    }

    private View getActionView() {
        return ((ViewGroup) getChildAt(0)).getChildAt(1);
    }

    public void setContentViewListener(View.OnClickListener listener) {
        getContentView().setOnClickListener(listener);
    }

    public void setActionViewListener(View.OnClickListener listener) {
        getActionView().setOnClickListener(listener);
    }

    public void setOnStateChangedListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        smoothScrollTo(0, 0);
        setOpen(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (content != null && width > 0 && content.getLayoutParams().width != width) {
            content.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int actionWidth = getActionView().getWidth();
            boolean opening = getScrollX() > actionWidth / 2;
            smoothScrollTo(opening ? actionWidth : 0, 0);
            setOpen(opening);
            return true;
        }
        return handled;
    }

    private void setOpen(boolean open) {
        if (this.open != open) {
            this.open = open;
            if (stateListener != null) {
                stateListener.onStateChanged(open);
            }
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isOpen);
    }
}
