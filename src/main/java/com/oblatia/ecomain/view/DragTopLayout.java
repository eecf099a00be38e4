package com.oblatia.ecomain.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.oblatia.ecomain.constant.EnumStickyState;

/**
 * A top view (first child) over a content view (second child): dragging up pushes the top view
 * out until only the collapse offset of it shows, dragging down pulls it back. A drag down opens
 * it only while the content is not scrolled (the {@link ChildrenPresenter} does not report
 * {@link EnumStickyState#STICKY}), so a scrolled list scrolls back first.
 */
public class DragTopLayout extends FrameLayout {

    /**
     * Tells the layout how the content's top stands (an {@link EnumStickyState} code).
     */
    public interface ChildrenPresenter {
        int getChildScrollOffset();
    }

    private ChildrenPresenter presenter;
    /** Pixels of the top view that stay shown when it is collapsed. */
    private int collapseOffset;
    /** Pixels of the top view shown now, from collapseOffset to its height. */
    private int shown = -1;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setChildrenPresenter(ChildrenPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCollapseOffset(int offset) {
        collapseOffset = Math.max(offset, 0);
        setShown(shown);
    }

    /** Shows the whole top view, sliding it in when animated. */
    public void openTopView(boolean animated) {
        int end = topHeight();
        if (!animated || shown < 0) {
            setShown(end);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(shown, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setShown((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private int topHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    private void setShown(int value) {
        if (value < 0) {
            return;
        }
        shown = Math.max(Math.min(collapseOffset, topHeight()), Math.min(value, topHeight()));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            return;
        }
        // The content gets all the room below the collapsed top view.
        int height = getMeasuredHeight() - Math.min(collapseOffset, topHeight());
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        if (shown < 0) {
            shown = topHeight();
        }
        View topView = getChildAt(0);
        View content = getChildAt(1);
        int y = shown - topView.getMeasuredHeight();
        topView.layout(0, y, topView.getMeasuredWidth(), shown);
        content.layout(0, shown, content.getMeasuredWidth(), shown + content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop && canDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setShown(shown + (int) (ev.getY() - lastY));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles open or collapsed, whichever is nearer.
                setShown(shown * 2 >= topHeight() + Math.min(collapseOffset, topHeight()) ? topHeight() : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canDrag(float dy) {
        if (dy < 0) {
            return shown > Math.min(collapseOffset, topHeight());
        }
        boolean contentScrolled = presenter != null
                && presenter.getChildScrollOffset() == EnumStickyState.STICKY.getCode();
        return shown < topHeight() && !contentScrolled;
    }
}
