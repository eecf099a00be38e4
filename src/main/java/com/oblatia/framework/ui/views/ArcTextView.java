package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Text written along the upper arc of a circle (e.g. a rank label over an avatar).
 */
public class ArcTextView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";
    private int diameter;

    public ArcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param textSizeSp text size in sp
     * @param diameter   the circle's diameter in pixels
     * @param colorRes   colour resource of the text
     */
    public void setArcText(String text, int textSizeSp, int diameter, int colorRes) {
        this.text = text != null ? text : "";
        this.diameter = diameter;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        paint.setColor(getResources().getColor(colorRes));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(diameter, widthMeasureSpec), resolveSize(diameter / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getTextSize();
        float d = Math.max(diameter, 1);
        path.reset();
        path.addArc(new RectF(inset, inset, d - inset, d - inset), 180, 180);
        canvas.drawTextOnPath(text, path, 0, 0, paint);
    }
}
