package com.oblatia.ecomain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.core.DeviceUtils;

public class MaxScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The cap is in dp and is converted with the device density. At density 2.0 it becomes 270 px.
     */
    private static final int maxHeightDp = 135;
    private Context context;

    public MaxScrollView(Context context) {
        this(context, null);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 348)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 348);
            return;
        }
        // Height follows the child, capped at maxHeightDp
        View child = getChildAt(0);
        // Expects a child to have been added, because getChildAt(0) returns null otherwise. The
        // child is measured with this view's width spec and an unbounded height.
        child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Width follows the child. For example, a 400 px child at density 2.0 gives a height of
        // min(400, 270) = 270.
        setMeasuredDimension(child.getMeasuredWidth(), Math.min(child.getMeasuredHeight(), DeviceUtils.dip2px(this.context, (float) maxHeightDp)));
    }
}
