/*
 * Presents one list made of three runs: the header views, then the wrapped adapter's items, then
 * the footer views while footers are enabled. Every position and view type is translated between
 * the outer list and the wrapped adapter by the header count. The wrapped adapter's change notices
 * are forwarded with that same offset. Header and footer views go to RecyclerView in holders that
 * are never bound.
 */
package com.oblatia.ecobase.widget.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter with header views above its items and footer views below them
 * (footers can be switched off). In a grid bound with {@link #bindRecyclerView}, headers, footers
 * and the items the listener names take the whole row.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header i gets view type -1000 - i and footer j gets -2000 - j, so the type alone says which
    // view to show. The wrapped adapter's own types must stay outside -2999..-1000, and a
    // thousandth header or footer would fall into the next range.
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    /** Says which of the wrapped adapter's items take a whole grid row. */
    public interface OnAdjustSpanSizeListener {
        boolean isFullSpan(int position);
    }

    private final T adapter;
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    // Switching footers off hides them from the item count without removing them from the list.
    private boolean footerEnabled = true;
    private OnAdjustSpanSizeListener spanSizeListener;

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
        // The RecyclerView observes only this wrapper, so without this observer changes in the
        // wrapped adapter would never reach it. The offsets use headers.size() as it is when each
        // notice arrives.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            // The wrapped adapter's item changes reach the list at their positions below the headers.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    // A new header shifts every item position, so the whole list is refreshed.
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setOnAdjustSpanSizeListener(OnAdjustSpanSizeListener listener) {
        this.spanSizeListener = listener;
    }

    /**
     * Gives a grid's rows their spans: headers, footers and the listener's full-span items fill a
     * row.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers are left unchanged, since only a grid has spans.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 2 headers, 5 items and 3 spans: positions 0 and 1 give items -2
                    // and -1, each taking a full row. Position 4 gives item 2, which takes 1 span
                    // unless the listener marks it full. Position 7 gives item 5, which is at
                    // least 5 and so a footer, taking a full row.
                    int item = position - headers.size();
                    boolean full = item < 0 || item >= adapter.getItemCount()
                            || (spanSizeListener != null && spanSizeListener.isFullSpan(item));
                    return full ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    // Disabled footers count as zero, so they drop out of the positions while staying in the
    // footers list.
    private int shownFooters() {
        return footerEnabled ? footers.size() : 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + shownFooters();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 items and 2 footers: positions 0 and 1 give -1000 and -1001,
        // positions 2 to 4 give the wrapped types of items 0 to 2, and positions 5 and 6 give
        // -2000 and -2001.
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        int item = position - headers.size();
        if (item < adapter.getItemCount()) {
            return adapter.getItemViewType(item);
        }
        return TYPE_FOOTER - (item - adapter.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decodes the ranges assigned in getItemViewType back into list indexes, e.g. -1001 gives
        // header 1. Any other type belongs to the wrapped adapter, which creates its own holder.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            return new FixedHolder(headers.get(TYPE_HEADER - viewType));
        }
        if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - 1000) {
            return new FixedHolder(footers.get(TYPE_FOOTER - viewType));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int item = position - headers.size();
        // Fixed holders already carry their views and need no binding. Other positions are shifted
        // back by the header count before the wrapped adapter binds them.
        if (!(holder instanceof FixedHolder) && item >= 0 && item < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, item);
        }
    }

    // Holder for header and footer views, told apart from the wrapped adapter's holders by its
    // class alone.
    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }
}
