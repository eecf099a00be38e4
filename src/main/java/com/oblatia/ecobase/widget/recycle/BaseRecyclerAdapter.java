/*
 * Base for RecyclerView adapters that keep their items in a LinkedList and report item clicks to a
 * single listener. Subclasses create and fill their own view holders. onBindViewHolder here only
 * attaches the click and long-click handlers, so an override must call super to keep them. The
 * list can be replaced, copied from another list, or extended at either end or at an index, and
 * those methods refresh the whole RecyclerView. Removals pass through an optional OnDeleteListener
 * that can refuse each position.
 */
package com.oblatia.ecobase.widget.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * RecyclerView 通用Adapter
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {
    protected LinkedList<T> data = new LinkedList<>();
    protected OnRecyclerViewListener itemListener;
    protected OnDeleteListener deleteListener;
    protected RecyclerView.LayoutManager layoutManager;
    protected final Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // Only this constructor creates a default vertical linear layout manager; the constructor
        // that takes data leaves it unset until setLayoutManager is called.
        layoutManager = new LinearLayoutManager(context);
    }

    public BaseRecyclerAdapter(Context context, LinkedList<T> data) {
        this.context = context;
        this.data = data;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((VH) holder, position);
    }

    public void bindItemListeners(final VH holder, final int position) {
        // If no listener is set, holders bound now get no click handlers, so the listener has to
        // be set before items are bound.
        if (holder.itemView == null || itemListener == null)
            return;
        // The position is read from the holder when the event fires.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                // NO_POSITION is returned for a holder whose item was removed or whose position
                // waits on a layout pass, so the event is dropped.
                if (current == RecyclerView.NO_POSITION)
                    return;
                itemListener.onItemClick(BaseRecyclerAdapter.this, v, current);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION)
                    return false;
                // The listener's result decides whether the long press is consumed.
                return itemListener.onItemLongClick(BaseRecyclerAdapter.this, v, current);
            }
        });
    }

    public T getItem(int position) {
        // Positions out of range, negatives included, return null instead of throwing.
        return (position >= 0 && position < getItemCount()) ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public LinkedList<T> getData() {
        return data;
    }

    public ArrayList<T> getDataCopy() {
        // Returns a new list holding the same item references, whereas getData returns the live
        // list the adapter displays.
        ArrayList<T> list = new ArrayList<>();
        for (T t : data) {
            list.add(t);
        }
        return list;
    }

    public void setData(LinkedList<T> data) {
        // Unlike replaceAll, this installs the caller's list object itself, so later changes to
        // that list change the adapter's contents.
        this.data = null;
        this.data = data;
        notifyDataSetChanged();
    }

    public void setDataList(List<T> data) {
        replaceAll(data);
    }

    public void updateItem(T entity, int position) {
        // entity is passed only as the change payload; the item stored at position is not
        // replaced.
        notifyItemChanged(position, entity);
    }

    public void replaceAll(List<T> data) {
        // A null list leaves both the contents and the display unchanged.
        if (data != null) {
            this.data.clear();
            for (int i = 0; i < data.size(); i++) {
                this.data.add(i, data.get(i));
            }

            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> data) {
        appendItems(data);
    }

    public void insertItems(int index, List<T> data) {
        if (data != null) {
            this.data.addAll(index, data);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<T> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void prependItems(List<T> data) {
        if (data != null) {
            // Each item goes to the front in turn, so the block ends up reversed: prepending [a,
            // b] to [x] gives [b, a, x].
            for (T model : data) {
                this.data.addFirst(model);
            }
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // When a listener is set, it may refuse a position, and positions at or past the end are
        // ignored. The adapter is not notified here, so the caller has to refresh the view.
        if ((deleteListener == null || deleteListener.canDeleteItem(position)) && position < getItemCount()) {
            data.remove(position);
        }
    }

    public void removeItems(int[] position) {
        if (position.length > 0) {
            // Sorting and then removing from the highest index down keeps the lower indices valid;
            // for [3, 1], index 3 goes first, then 1. The caller's array is sorted in place.
            Arrays.sort(position);
            for (int i = position.length - 1; i >= 0; i--) {
                removeItem(position[i]);
            }
        }
    }

    public void setOnDeleteListener(OnDeleteListener deleteClick) {
        this.deleteListener = deleteClick;
    }

    public interface OnDeleteListener {
        boolean canDeleteItem(int position);
    }

    protected Context getContext() {
        return context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.itemListener = listener;
    }

    public interface OnRecyclerViewListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);

        boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);

        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int childItem, int position);
    }
}
