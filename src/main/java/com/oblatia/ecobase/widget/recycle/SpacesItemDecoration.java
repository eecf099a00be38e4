/*
 * Adds fixed pixel spacing to the left, right and bottom of every RecyclerView item, and top
 * spacing to the first item only.
 */
package com.oblatia.ecobase.widget.recycle;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ItemDecoration
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int right;
    private int bottom;
    private int top;

    /**
     * Only the bottom space is set here; left, top and right keep Java's default of 0.
     */
    public SpacesItemDecoration(int bottom) {
        this.bottom = bottom;
    }

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        // Add top margin only for the first item
        if (parent.getChildPosition(view) == 0) {
            // With the single-argument constructor top is 0, so the first item gets no extra top
            // space either.
            outRect.top = top;
        }
    }
}
