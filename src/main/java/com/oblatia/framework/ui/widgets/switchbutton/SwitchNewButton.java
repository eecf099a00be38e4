/*
 * An on/off switch that draws itself: a pill-shaped track, a fixed colour when on and light grey
 * when off, with a white knob at the right end when on and the left end when off. The view is its
 * own click listener, so a tap flips the state, redraws, then passes the new value to the
 * listener. setCheckWithoutNotify only stores the state and redraws.
 */
package com.oblatia.framework.ui.widgets.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch. A tap flips it and tells the check listener; setCheckWithoutNotify sets it
 * without telling.
 */
public class SwitchNewButton extends View implements View.OnClickListener {

    private boolean checked;
    private onCheckListener checkListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setCheckWithoutNotify(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckListener(onCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Flip and redraw before notifying, so isChecked called inside the listener already reads
        // the new state.
        checked = !checked;
        invalidate();
        if (checkListener != null) {
            checkListener.onCheck(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One dp in pixels. At density 2 the wanted size is 100 by 60 px, and resolveSize keeps
        // that unless the parent's spec is exact or caps it lower.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize((int) (50 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? 0xFFFF5073 : Color.LTGRAY);
        // A corner radius of h/2 turns both ends into full half circles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob's radius leaves a 2 px ring of track around it, and its centre sits h/2 from
        // the chosen end. At 100 by 60 the centre x is 70 when on and 30 when off, with radius 28.
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface onCheckListener {
        void onCheck(boolean checked);
    }
}
