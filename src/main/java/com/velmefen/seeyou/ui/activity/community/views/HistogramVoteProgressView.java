package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar of a poll option's share: filled from the left to targetPercent (0 to 1) of the width,
 * in the colour set.
 */
public class HistogramVoteProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetPercent;

    public HistogramVoteProgressView(Context context) {
        super(context);
    }

    public HistogramVoteProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setTargetPercent(float percent) {
        targetPercent = Math.max(0f, Math.min(1f, percent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * targetPercent, getHeight(), paint);
    }
}
