/*
 * Draws a filled, partly transparent black circle of radius 22 dp centred at (radius, radius), so
 * the circle fills the top-left 44 dp square of the view.
 */
package com.oblatia.youzijie.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.core.DeviceUtils;

public class BgRoundView extends View {

    private Paint paint;
    private int radius;

    public static ChangeQuickRedirect changeQuickRedirect;

    public BgRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // Alpha 76 of 255 gives about 30% opacity. It is set after setColor because BLACK carries
        // full alpha, and calling setColor afterwards would replace this value.
        paint.setAlpha(76);
        radius = DeviceUtils.dip2px(context, 22.0F);
    }

    public BgRoundView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 4969)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 4969);
        } else {
            super.onDraw(canvas);
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }
}
