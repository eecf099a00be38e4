/*
 * Stacks two children in a frame: an AutoScrollGallery filling it and a page indicator pinned
 * bottom-centre. The gallery's selection listener moves the indicator, mapping each adapter
 * position to the real item through CycleAdapter when the adapter has one. setAdapter sizes the
 * indicator by the real item count, and release undoes the gallery's wiring.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;

/**
 * A self-scrolling banner: an AutoScrollGallery with a page indicator over its bottom edge that
 * marks the real item shown (see AutoScrollGallery.CycleAdapter).
 */
public class IndicatorScrollGallery extends FrameLayout {

    private final AutoScrollGallery gallery;
    private final YiPageIndicator indicator;
    private SpinnerAdapter adapter;

    public IndicatorScrollGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new AutoScrollGallery(context);
        gallery.setSpacing(0);
        gallery.setUnselectedAlpha(1f);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new YiPageIndicator(context);
        // Six dp in pixels, cut to an int; at density 2.75 this gives 16 px.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is the only route by which gallery scrolling moves the indicator, so
                // release, which clears this listener, also stops indicator updates.
                indicator.setCurrentPage(realPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public AutoScrollGallery getGallery() {
        return gallery;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        gallery.setAdapter(adapter);
        // A null adapter counts 0; an adapter repeating 3 banners as CycleAdapter counts 3, not
        // its larger getCount.
        int count = adapter == null ? 0
                : adapter instanceof AutoScrollGallery.CycleAdapter ? ((AutoScrollGallery.CycleAdapter) adapter).getRealCount()
                : adapter.getCount();
        indicator.setTotalPage(count);
        // The indicator shows only with two or more real items, the same threshold the gallery
        // uses before it auto-scrolls.
        indicator.setVisibility(count > 1 ? VISIBLE : GONE);
    }

    public void setSelection(int position) {
        gallery.setSelection(position);
        indicator.setCurrentPage(realPosition(position));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gallery.setOnItemClickListener(listener);
    }

    /** Stops scrolling and lets go of the adapter and listeners. */
    public void release() {
        gallery.stopAutoScroll();
        gallery.setOnItemClickListener(null);
        gallery.setOnItemSelectedListener(null);
        gallery.setAdapter(null);
        adapter = null;
    }

    private int realPosition(int position) {
        // instanceof is false for null, so after release or with a plain adapter the position
        // passes through unchanged.
        return adapter instanceof AutoScrollGallery.CycleAdapter
                ? ((AutoScrollGallery.CycleAdapter) adapter).getRealPosition(position) : position;
    }
}
