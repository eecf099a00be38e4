/*
 * A ListView that measures itself at the full height of all its rows, so it does not scroll by
 * itself and can sit inside another scrolling container.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListViewNoScroll extends ListView {
	public static ChangeQuickRedirect changeQuickRedirect;
	public ListViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewNoScroll(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if( changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)},this,changeQuickRedirect,false,4218)){
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)},this,changeQuickRedirect,false,4218);
        }else {
            // MeasureSpec keeps the mode in its top two bits, so the size is shifted right by two
            // to 536870911 to fit. With AT_MOST and this bound, ListView measures every row and
            // reports their total height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
	}
}
