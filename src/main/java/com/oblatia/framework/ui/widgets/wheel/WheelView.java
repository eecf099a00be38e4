/*
 * Draws a vertical list of text rows with the chosen row centred and turns vertical drags into
 * changes of that row. A drag adds its movement to offset, which shifts every drawn row; each time
 * offset passes half a row height it is moved back by one row height and setCurrentItem steps the
 * chosen row, so currentItem and offset together give the drawn position. Apart from setAdapter's
 * reset to 0, which tells no one, currentItem changes only in setCurrentItem, which tells the
 * changing listeners. The scroll listener hears the first move of a drag and its release or
 * cancel, where offset snaps back to zero.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text rows with the chosen row in the middle. Dragging scrolls it; on release it
 * settles on the nearest row. Changing listeners hear each change of the chosen row, scroll
 * listeners the start and the end of a drag.
 */
public class WheelView extends View {

    /**
     * Rows the measured height is made for; onDraw also draws one extra row beyond each edge, so
     * rows sliding in during a drag are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private String[] items = new String[0];
    private boolean cyclic;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private OnWheelScrollListener scrollListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastY;
    /**
     * Pixels the rows are drawn shifted from rest; during a drag it stays within about half a row,
     * except at a non-cyclic end where it keeps growing, and it is reset to 0 on release.
     */
    private float offset;
    /**
     * True from the first ACTION_MOVE of a drag until its release, so the scroll listener hears
     * one start and one finish per drag.
     */
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 36 dp converted with the display density and truncated to whole pixels.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(String[] items) {
        this.items = items != null ? items : new String[0];
        // An empty array also resets to 0 here, and this reset tells no changing listener.
        if (currentItem >= this.items.length) {
            currentItem = 0;
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Chooses a row; an index outside the rows is ignored. */
    public void setCurrentItem(int index) {
        if (items.length == 0) {
            return;
        }
        if (cyclic) {
            // Wraps any index into range, negative ones too: with 5 rows, -1 gives ((-1 % 5) + 5)
            // % 5 = 4, and 7 gives 2.
            index = ((index % items.length) + items.length) % items.length;
        }
        // Without cyclic, out-of-range indexes are dropped; the same index is dropped too, so
        // listeners hear only real changes.
        if (index < 0 || index >= items.length || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Iterates over a copy, so a listener can add listeners during the call without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setOnScrollListener(OnWheelScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows' height, but resolveSize lets an exact parent size win and caps it at
        // an at-most size.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        float x = getWidth() / 2f;
        // With 5 visible rows, i runs from -3 to 3: seven rows, one beyond each edge.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && items.length > 0) {
                index = ((index % items.length) + items.length) % items.length;
            }
            // Without cyclic, slots before the first row or after the last are left blank.
            if (index < 0 || index >= items.length) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
            // vertically on y.
            canvas.drawText(items[index], x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel returns false, so the touch goes to other views.
        if (!isEnabled() || items.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    if (scrollListener != null) {
                        scrollListener.onScrollingStarted(this);
                    }
                }
                // Adds the finger's movement since the last event; moving down (positive) brings
                // earlier rows into the middle.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each full row dragged past moves the chosen row by one.
                while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && (cyclic || currentItem < items.length - 1)) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release jumps straight to the chosen row by dropping the leftover offset;
                // nothing is animated.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    if (scrollListener != null) {
                        scrollListener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }
}
