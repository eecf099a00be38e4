package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * A small tag (精, 荐, 问, 置顶...) drawn in place of one placeholder character: white text on a
 * rounded box of the tag's colour, followed by a gap.
 */
public class IconTextSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final String text;
    private final float textSize;
    private final float padding;
    private final float radius;
    private float spacing;
    private float rightMargin;
    private final float density;

    /**
     * @param colorId the tag's colour (a colour resource)
     */
    public IconTextSpan(Context context, int colorId, String text) {
        this.backgroundColor = SkinManager.getInstance().getColor(colorId);
        this.text = text;
        this.textSize = DeviceUtils.dip2px(context, 11);
        this.padding = DeviceUtils.dip2px(context, 3);
        this.radius = DeviceUtils.dip2px(context, 2);
        this.spacing = DeviceUtils.dip2px(context, 3);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** The gap after the tag, in dp. */
    public void setSpacing(int dp) {
        this.spacing = dp * density;
    }

    /** Extra room after the tag, in dp. */
    public void setRightMargin(int dp) {
        this.rightMargin = dp * density;
    }

    private float boxWidth(Paint paint) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setTextSize(textSize);
        return tagPaint.measureText(text) + padding * 2;
    }

    @Override
    public int getSize(Paint paint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (boxWidth(paint) + spacing + rightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setAntiAlias(true);
        tagPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = tagPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent + padding;
        float boxTop = (top + bottom - height) / 2f;
        tagPaint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, boxTop, x + boxWidth(paint), boxTop + height), radius, radius, tagPaint);
        tagPaint.setColor(Color.WHITE);
        canvas.drawText(text, x + padding, boxTop + padding / 2f - metrics.ascent, tagPaint);
    }
}
