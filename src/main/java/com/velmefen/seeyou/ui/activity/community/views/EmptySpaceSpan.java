package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * An empty gap, width in dp, drawn in place of one placeholder character (between tags and a
 * title).
 */
public class EmptySpaceSpan extends ReplacementSpan {

    private final int width;

    public EmptySpaceSpan(Context context, int widthDp) {
        this.width = DeviceUtils.dip2px(context, widthDp);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
