/*
 * Grid view that grows to the full height of its content so it can sit inside a scrolling parent.
 * onMeasure keeps the width spec, swaps the height spec for a very large AT_MOST limit and lets
 * GridView measure with that.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对{@link android.widget.GridView}进行重写，使其高度能够随内容高度作适应
 */
public class ScrollGridView extends GridView {
    public static ChangeQuickRedirect patchRedirect;

    public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridView(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// When patchRedirect is set and PatchProxy reports support for 3230, the measure call goes
    	// to PatchProxy and the local sizing below is skipped.
    	if (patchRedirect != null && PatchProxy.isSupport(new Object[]{widthMeasureSpec,heightMeasureSpec}, this, patchRedirect, false, 3230)) {
            PatchProxy.accessDispatchVoid(new Object[]{widthMeasureSpec,heightMeasureSpec}, this, patchRedirect, false, 3230);
            return;
        }
        // Shifting right by two keeps the size inside the bits MeasureSpec keeps for size, with
        // the top two bits left for the mode. AT_MOST with this bound lets GridView take the
        // height of all its rows instead of the height the parent offered.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }
    
}
