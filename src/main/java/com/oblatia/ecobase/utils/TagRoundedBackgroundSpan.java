/*
 * Draws a text range as a tag: a rounded rectangle filled from a color resource, with the text
 * drawn over it at a fixed size and centred. The layout first asks getSize for the advance width,
 * which is the measured text plus left and right padding, and then calls draw on the same range.
 * draw measures with the incoming paint before changing its size, so the background is as wide as
 * getSize reported, apart from rounding. The padding setters convert dp to pixels through the held
 * Context, while textSize and cornerRadius are used as raw pixels. A resource value of -1 means a
 * transparent background or black text.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagRoundedBackgroundSpan extends ReplacementSpan {

    /**
     * Static hook shared by every instance. When it is non-null and PatchProxy.isSupport accepts a
     * call, each method passes its arguments to PatchProxy and returns that result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixel radius, given to drawRoundRect as both the x and the y radius; the constructor always
     * replaces the default.
     */
    private int cornerRadius = 10;
    /**
     * Holds a color resource id, not a color value. draw resolves it with getColor on every call,
     * and -1 selects a transparent fill.
     */
    private int backgroundColorRes = -1;
    private int textColorRes = -1;
    private Context context;
    /**
     * Given straight to Paint.setTextSize in draw, so it is pixels, not sp; getSize never reads
     * it.
     */
    private int textSize = 14;
    /**
     * Holds pixels after setPaddingLeft has converted them; the default 0 adds no space.
     */
    private int paddingLeft = 0; // 文字前margin
    private int paddingRight = 0; // 文字后margin

    /**
     * backgroundColor and textColor must be color resource ids or -1, because draw passes them to
     * getColor.
     */
    public TagRoundedBackgroundSpan(Context context, int cornerRadius, int backgroundColor, int textColor) {
        this.context = context;
        this.cornerRadius = cornerRadius;
        this.backgroundColorRes = backgroundColor;
        this.textColorRes = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 4054)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 4054);
            return;
        }
        // Measured with the layout's paint before its size changes. The background band is
        // therefore centred on the surrounding text's glyph height, not on the tag text's height.
        float excessHeight = measureTextHeight(paint); // 排出imagespan部分高度
        // Uses the same unresized paint as getSize, so the rectangle fills the advance the layout
        // reserved for this span.
        float width = measureTextWidth(paint, text, start, end) + paddingLeft + paddingRight;
        // This changes the caller's paint, so every measurement after this line is made at
        // textSize.
        paint.setTextSize(textSize);
        float textHeight = measureTextHeight(paint); // 获取纯文字部分高度
        // One dp in pixels, for example 3 at density 3.0. It extends the background one dp above
        // and one dp below the centred band.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        // 创建背景 Rect
        RectF rect = new RectF(
                x,
                top + ((bottom - top - excessHeight) / 2) - offset,
                x + width,
                bottom - ((bottom - top - excessHeight) / 2) + offset
        );

        // 设置圆角背景
        paint.setColor(backgroundColorRes == -1 ? android.graphics.Color.TRANSPARENT : context.getResources().getColor(backgroundColorRes));
        // With top 0, bottom 60, excessHeight 24 and offset 3, the rectangle spans 15 to 45
        // vertically.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // 绘制文字
        paint.reset();
        // reset clears the size set above and the layout's styling, so the size, anti-aliasing and
        // color must be set again before the text is measured and drawn.
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(textColorRes == -1 ? android.graphics.Color.BLACK : context.getResources().getColor(textColorRes));
        // Centred horizontally at the new size, for example width 100 and text 80 gives x + 10.
        // With top 0, bottom 60, textHeight 20 and offset 3, the baseline is 37.
        canvas.drawText(text, start, end, x + ((width - measureTextWidth(paint, text, start, end)) / 2), bottom - ((bottom - top - textHeight) / 2) - offset, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 4055)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 4055)).intValue();
        }
        // The width uses the paint as passed, not textSize. fm is left unchanged, so this span
        // does not alter line height.
        return Math.round(paint.measureText(text, start, end)) + paddingLeft + paddingRight;
    }

    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 4056)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 4056)).floatValue();
        }
        return paint.measureText(text, start, end);
    }

    private float measureTextHeight(Paint paint) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, false, 4057)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, false, 4057)).floatValue();
        }
        // Returns the bounds height of one fixed CJK sample character, not of the actual text, so
        // the result depends only on the paint's size and typeface.
        Rect textBounds = new Rect();
        paint.getTextBounds("中", 0, 1, textBounds);
        return textBounds.height();
    }

    public void setPaddingLeft(int paddingLeft) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(paddingLeft)}, this, changeQuickRedirect, false, 4058)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(paddingLeft)}, this, changeQuickRedirect, false, 4058);
        } else {
            // Converts dp to pixels, and the cast truncates: 5 dp at density 2.75 is 13.75, which
            // becomes 13.
            this.paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeft, context.getResources().getDisplayMetrics());
        }
    }

    public void setPaddingRight(int paddingRight) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(paddingRight)}, this, changeQuickRedirect, false, 4059)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(paddingRight)}, this, changeQuickRedirect, false, 4059);
        } else {
            this.paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingRight, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Goes through both setters, so each side is converted separately and each call can be
     * redirected separately.
     */
    public void setPadding(int padding) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(padding)}, this, changeQuickRedirect, false, 4060)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(padding)}, this, changeQuickRedirect, false, 4060);
        } else {
            setPaddingLeft(padding);
            setPaddingRight(padding);
        }
    }

    /**
     * Takes effect on the next draw only, because getSize measures with the layout's paint.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
