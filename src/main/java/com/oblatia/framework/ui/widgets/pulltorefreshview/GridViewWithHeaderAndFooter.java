/*
 * Replaces the adapter GridView is given with a WrapperAdapter that lays out cells as header rows,
 * then the source adapter's items padded out to whole rows, then footer rows. A header or footer
 * takes a whole row of columns() cells. Its first cell returns the view inside a FullWidthLayout
 * measured to the grid's inner width, and the other cells return invisible placeholders. The
 * wrapper passes on the source adapter's change notices, and adding or removing a header or footer
 * notifies it as well. Positions the grid reports, e.g. to click listeners, count these extra
 * cells.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with full-width header rows above its items and footer rows below them, like a
 * ListView's. Each header or footer takes one whole row; the rest of that row's cells are empty.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Rows appear in the order the views were added; the wrapper reads both lists live.
     */
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private ListAdapter original;
    private WrapperAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before setAdapter there is no wrapper and changed does nothing, but the header still shows,
     * because the wrapper reads the list when setAdapter creates it.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        changed();
    }

    public void addFooterView(View view) {
        footers.add(view);
        changed();
    }

    /**
     * The grid is notified even when the view was not in the list.
     */
    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        changed();
        return removed;
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        changed();
        return removed;
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so its changes stop reaching this grid.
        if (original != null && wrapper != null) {
            original.unregisterDataSetObserver(wrapper.observer);
        }
        original = adapter;
        // A wrapper is made even for a null adapter, so headers and footers still show with no
        // items.
        wrapper = new WrapperAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(wrapper.observer);
        }
        super.setAdapter(wrapper);
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private int columns() {
        // A column count below 1 is taken as 1, which keeps the divisions and modulo by columns()
        // defined.
        return Math.max(getNumColumns(), 1);
    }

    /** Holds a header or footer at the grid's full width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width, e.g. 1080 - 24 - 24 = 1032 px, forced exactly so the header
            // spans every column. When the grid has not been measured yet the width is not
            // positive, and the given spec is kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class WrapperAdapter extends BaseAdapter {

        /**
         * Re-posts the source adapter's change and invalidate notices as the wrapper's own, so the
         * grid counts its cells again.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int itemCount() {
            return original == null ? 0 : original.getCount();
        }

        /** Items plus the empty cells that fill their last row. */
        private int itemCells() {
            int n = itemCount();
            int cols = columns();
            // Rounds up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, 2 of
            // them empty.
            return (n + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 1 footer, 3 columns and 7 items give 2 * 3 + 9 = 15 cells.
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        /** The header/footer view for a position, or null for an item cell (or one past the end). */
        private View fixedView(int position) {
            // With that example, positions 0 to 2 map to header 0, 3 to 11 are item cells (item
            // index = position - 3, with 10 and 11 empty), and 12 to 14 map to footer 0.
            int cols = columns();
            int headerCells = headers.size() * cols;
            if (position < headerCells) {
                return headers.get(position / cols);
            }
            int footerStart = headerCells + itemCells();
            // A position at or past getCount falls through to null and is then handled as an empty
            // item cell.
            if (position >= footerStart && position < getCount()) {
                return footers.get((position - footerStart) / cols);
            }
            return null;
        }

        private int itemPosition(int position) {
            return position - headers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            if (fixedView(position) != null) {
                return null;
            }
            int item = itemPosition(position);
            // The padding cells after the last item return null.
            return item < itemCount() ? original.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            if (fixedView(position) != null) {
                return -1;
            }
            int item = itemPosition(position);
            return item < itemCount() ? original.getItemId(item) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header, footer and padding cells are all disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (fixedView(position) != null) {
                return false;
            }
            int item = itemPosition(position);
            return item < itemCount() && original.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            // Header, footer and padding cells use IGNORE_ITEM_VIEW_TYPE, so they are never
            // recycled and need no view type of their own.
            return original == null ? 1 : original.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (fixedView(position) != null) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            int item = itemPosition(position);
            return item < itemCount() ? original.getItemViewType(item) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View fixed = fixedView(position);
            if (fixed != null) {
                // Header and item blocks both span whole rows, so a row's first cell is always at
                // a multiple of columns().
                if (position % columns() != 0) {
                    // The rest of a header or footer row: empty, as tall as the row.
                    View empty = new View(parent.getContext());
                    empty.setVisibility(INVISIBLE);
                    // Uses the header's last laid-out height; it is 0 before the header has had a
                    // layout.
                    empty.setMinimumHeight(fixed.getHeight());
                    return empty;
                }
                // A view can have only one parent, so it keeps the FullWidthLayout it already has;
                // from any other parent it is removed and put in a new holder.
                ViewGroup holder = (ViewGroup) fixed.getParent();
                if (!(holder instanceof FullWidthLayout)) {
                    if (holder != null) {
                        holder.removeView(fixed);
                    }
                    holder = new FullWidthLayout(parent.getContext());
                    holder.addView(fixed);
                }
                return holder;
            }
            int item = itemPosition(position);
            if (item >= itemCount()) {
                View empty = new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            // convertView is passed through as is; the grid offers only views of the same item
            // type, and fixed or empty cells are never offered.
            return original.getView(item, convertView, parent);
        }
    }
}
