/*
 * Draws one circle per page in a horizontal row centred in the view, with the dot at currentPage
 * in selectedColor and the rest in normalColor. The view's size comes from the page count, so
 * setTotalPage asks for a new layout as well as a redraw, while setCurrentPage and setColors only
 * redraw. The radius and gap are fixed at 3 dp and 8 dp.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots, one per page, the current page's dot highlighted.
 */
public class YiPageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int totalPage;
    private int currentPage;
    /**
     * White at half alpha (0x80).
     */
    private int normalColor = 0x80FFFFFF;
    private int selectedColor = Color.WHITE;

    public YiPageIndicator(Context context) {
        this(context, null);
    }

    public YiPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One dp in pixels; at a density of 2 the radius is 6 px and the gap 16 px.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        radius = 3 * dp;
        gap = 8 * dp;
    }

    public void setTotalPage(int totalPage) {
        // A negative count becomes 0, which keeps the measured width from going below the padding.
        this.totalPage = Math.max(totalPage, 0);
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        // Not clamped: a value outside 0 to totalPage - 1 leaves every dot in normalColor.
        this.currentPage = currentPage;
        invalidate();
    }

    /** The colours of the other pages' dots and of the current page's dot. */
    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 pages with a 6 px radius and a 16 px gap give 3 * 12 + 2 * 16 = 68 px
        // plus padding.
        int w = (int) (totalPage * radius * 2 + Math.max(totalPage - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = totalPage * radius * 2 + Math.max(totalPage - 1, 0) * gap;
        // The centre of the first dot, with the row centred in the full width; a 100 px view and a
        // 68 px row give 16 + 6 = 22.
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < totalPage; i++) {
            paint.setColor(i == currentPage ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
