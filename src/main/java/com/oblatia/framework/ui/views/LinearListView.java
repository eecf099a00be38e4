package com.oblatia.framework.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.LinearLayout;

/**
 * A vertical list that lays out every row of its adapter at once (no scrolling, no recycling),
 * for short lists inside a scrolling page. Rows are rebuilt when the adapter's data changes;
 * a thin divider separates them unless removed.
 */
public class LinearListView extends LinearLayout {

    private ListAdapter adapter;
    private boolean removeDivider;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setRemoveDivider(boolean removeDivider) {
        this.removeDivider = removeDivider;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i > 0 && !removeDivider) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.LTGRAY);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            addView(adapter.getView(i, null, this));
        }
    }
}
