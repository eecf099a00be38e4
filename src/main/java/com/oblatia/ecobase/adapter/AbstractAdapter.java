package com.oblatia.ecobase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.ecobase.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items whose cells are {@link BaseViewHolder}s: a holder is made
 * (createViewHolder) for each new cell and bound to the item shown in it.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public AbstractAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract BaseViewHolder createViewHolder(Context context, int viewType);

    /**
     * @param append false replaces the items, true adds them after the ones there
     */
    public void updateData(boolean append, List<T> list) {
        List<T> incoming = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        if (!append) {
            data.clear();
        }
        data.addAll(incoming);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            holder = createViewHolder(context, getItemViewType(position));
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }
}
