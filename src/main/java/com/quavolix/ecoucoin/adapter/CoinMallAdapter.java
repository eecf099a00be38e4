/*
 * RecyclerView adapter for coin mall items, built on BaseRecyclerAdapter, which supplies the item
 * count and context. Each holder is inflated from item_coin_mall and given the adapter's context.
 * Binding first attaches the base class's item listeners, then lets CoinMallViewHolder fill its
 * own views through updateView with this adapter and the position.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.CoinMallViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

public class CoinMallAdapter extends BaseRecyclerAdapter{
    public static ChangeQuickRedirect patchRedirect;
    private LayoutInflater inflater;

    public CoinMallAdapter(Context context) {
        super(context);
        inflater = ViewUtil.getInflater(context);
    }

    @Override
    public int getItemCount() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 416)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 416);
        }
        return super.getItemCount();
    }

    @Override
    public CoinMallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 417)) {
            return (CoinMallViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 417);
        }
        // false leaves attaching to RecyclerView, while the parent still supplies the layout
        // params.
        View view = inflater.inflate(R.layout.item_coin_mall, parent, false);
        CoinMallViewHolder holder = new CoinMallViewHolder(view);
        // The holder gets the adapter's context to use when updateView fills the item.
        holder.setContext(getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder here creates only CoinMallViewHolder
        // instances.
        bindItem((CoinMallViewHolder) viewHolder, position);
    }

    public void bindItem(BaseViewHolder viewHolder, int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 418)) {
            PatchProxy.accessDispatchVoid(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 418);
        }else {
            // Listeners are attached before updateView, so the holder's refresh runs on an item
            // that is already wired.
            bindItemListeners(viewHolder, position);
            CoinMallViewHolder holder = (CoinMallViewHolder) viewHolder;
            holder.updateView(this, position);
        }

    }
}
