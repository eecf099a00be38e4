/*
 * Picks each row's holder from its area_style and inflates the matching layout. Binding is left to
 * the holder, which measures itself on its first bind. setBrands replaces every row through
 * replaceAll.
 */
package com.quavolix.eco.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavolix.eco.R;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

/**
 * The brand areas in a channel page's header: a wide picture each (area_style 1,
 * {@link ChannelBrandOneHolder}) or one big and two small pictures (area_style 2,
 * {@link ChannelBrandTwoHolder}); a tap opens the brand area.
 */
public class SaleBrandViewAdapter extends BaseRecyclerAdapter<BrandItemModel, ChannelBrandHolder> {

    private final LayoutInflater inflater;

    public SaleBrandViewAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setBrands(List<BrandItemModel> brands) {
        replaceAll(brands);
    }

    @Override
    public int getItemViewType(int position) {
        // Only area_style 2 gives the two-picture type. Every other value, 0 included, gives the
        // one-picture type.
        return getItem(position).area_style == 2 ? ChannelBrandHolder.TYPE_TWO : ChannelBrandHolder.TYPE_ONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelBrandHolder holder = viewType == ChannelBrandHolder.TYPE_TWO
                ? new ChannelBrandTwoHolder(inflater.inflate(R.layout.item_channel_brand_two, parent, false))
                : new ChannelBrandOneHolder(inflater.inflate(R.layout.item_channel_brand_one, parent, false));
        // The holder gets its context before it is first bound.
        holder.setContext(context);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelBrandHolder<SaleBrandViewAdapter> holder = (ChannelBrandHolder<SaleBrandViewAdapter>) viewHolder;
        // A holder measures itself once, on its first bind. A recycled holder is reused for the
        // same view type and keeps its sizes.
        if (!holder.isSized()) {
            holder.computeSizes(this, position);
        }
        holder.bindData(this, position);
    }
}
