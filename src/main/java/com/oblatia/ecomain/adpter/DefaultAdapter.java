/*
 * Feeds a list view from its own copy of the items, and style picks the holder kind: style 2 uses
 * the double-cell holder, any other style the single-row one. Each getView reuses the holder kept
 * in the row's tag and binds the item. It then lets ClassifyDefaultController fill the cell's
 * parts and records the shown cell with its item id for the exposure report.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecomain.controller.ClassifyDefaultController;
import com.oblatia.ecomain.holder.DefaultDoubleHolder;
import com.oblatia.ecomain.holder.DefaultSingleHolder;
import com.oblatia.ecomain.model.SecondClassifyModle.SecondClassifyItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The category page's goods grid: style 1 one large row per item, style 2 two square cells per
 * row. Keeps its own item list (callers sort theirs in place) and counts the items it shows for
 * the exposure report.
 */
public class DefaultAdapter extends BaseAdapter {

    private Context context;
    private List<SecondClassifyItemModel> items;
    private int style;
    private ClassifyDefaultController controller;
    private ExposureRecorder exposure = new ExposureRecorder();

    public DefaultAdapter(Context context, List<SecondClassifyItemModel> items, int style) {
        this.context = context;
        // The list passed in must not be null. After copying, changes to the caller's list stay
        // unseen until setItems is called.
        this.items = new ArrayList<>(items);
        this.style = style;
        this.controller = new ClassifyDefaultController(context);
    }

    public int getStyle() {
        return style;
    }

    /**
     * Returns the live list rather than a copy; edits made through it show only after the adapter
     * is notified.
     */
    public List<SecondClassifyItemModel> getItems() {
        return items;
    }

    /**
     * @param append false replaces the items, true adds them after the ones shown
     */
    public void setItems(boolean append, List<SecondClassifyItemModel> list) {
        if (!append) {
            items.clear();
        }
        // A null list with append false simply empties the grid.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<ExposureRecordDo> getExposureRecords() {
        return exposure.takeRecords();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SecondClassifyItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondClassifyItemModel item = items.get(position);
        Object cell;
        if (style == 2) {
            // The cast relies on recycled rows having been made by this adapter with the same
            // style, which holds because style is fixed at construction.
            DefaultDoubleHolder holder = convertView == null ? new DefaultDoubleHolder(context)
                    : (DefaultDoubleHolder) convertView.getTag();
            convertView = holder.getItemView();
            holder.bind(item);
            controller.setItemMargins(holder, position);
            controller.bindImage(holder, item);
            controller.bindPrices(holder, item);
            controller.bindPromotion(holder, item);
            cell = holder;
        } else {
            DefaultSingleHolder holder = convertView == null ? new DefaultSingleHolder(context)
                    : (DefaultSingleHolder) convertView.getTag();
            convertView = holder.getItemView();
            holder.bind(item);
            controller.bindShopTag(holder, item);
            controller.bindOriginalPrice(holder, item, position);
            controller.bindPromotionTexts(holder, item, position);
            controller.bindPromotionTag(holder, item, position);
            controller.bindCountDown(holder, item, position);
            cell = holder;
        }
        // Keeping the holder in the tag is what lets the next getView for a recycled row reuse it.
        convertView.setTag(cell);
        // Called on every getView, including when the same position is bound again, with the
        // holder and the item's id.
        exposure.onShown(cell, item.id);
        return convertView;
    }
}
