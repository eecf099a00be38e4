package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A grid made of rows of a fixed number of cells, for use inside a list row (no scrolling of its
 * own): the adapter's views are laid out row by row and re-laid when its data changes.
 */
public class LinearGrid extends LinearLayout {

    private BaseAdapter adapter;
    private int columns = 3;
    private OnLinearGridItemClickListener_L listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCells();
        }
    };

    public LinearGrid(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param columns cells per row; 0 or less keeps the current count (3 at first)
     */
    public void setAdapter(BaseAdapter adapter, int columns) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (columns > 0) {
            this.columns = columns;
        }
        adapter.registerDataSetObserver(observer);
        layoutCells();
    }

    public void setOnLinearGridItemClickListener(OnLinearGridItemClickListener_L listener) {
        this.listener = listener;
    }

    private void layoutCells() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            View cell = adapter.getView(i, null, row);
            final int index = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, index);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public interface OnLinearGridItemClickListener_L {
        void onItemClick(View view, int index);
    }
}
