/*
 * Lays out the grid as an optional notice row followed by the goods of data, turning a grid
 * position into a data index by subtracting noticeCells(). The total, from the constructor's
 * search answer or setTotal, decides whether that row exists, while setData and clearData change
 * data in place and refresh the grid. getView builds notice, filler or goods cells, binds goods
 * through the controller for the current column layout, and hands each goods cell to the exposure
 * recorder so getExposureRecords can take the counts.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.controller.SeachDefaultController;
import com.oblatia.ecomain.holder.SearchDoubleHolder;
import com.oblatia.ecomain.holder.SearchSingleHolder;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * The search results grid: the search's goods, then the related Taobao goods, in one or two
 * columns. When the search itself found nothing (total 0) or failed (total -1), the first row
 * says so above the related goods. Counts the goods it shows for the exposure report.
 */
public class SearchDefaultAdapter extends BaseAdapter {

    /**
     * Each code is a view type the list recycles separately; getViewTypeCount returns 3 to match,
     * which the casts in getView depend on.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_NOTICE = 1;
    private static final int TYPE_EMPTY = 2;

    private Context context;
    private List<SearchResultItemModel> data;
    private BaseModel<SearchResultModel> searchModel;
    private String keyword = "";
    private int columnCount = 1;
    private int total;
    private SeachDefaultController controller;
    /**
     * Keyed by the cell's holder, so a recycled cell redrawn with the same item is not counted
     * again.
     */
    private ExposureRecorder exposure = new ExposureRecorder();

    /**
     * @param searchModel the search answer the goods came with; its outcome gives the total until
     *                    {@link #setTotal} says otherwise
     */
    public SearchDefaultAdapter(Context context, List<SearchResultItemModel> data, BaseModel<SearchResultModel> searchModel) {
        this.context = context;
        this.data = data;
        this.controller = new SeachDefaultController(context);
        setSearchModel(searchModel);
        // A failed answer sets total to -1 even when it carries data; with a null answer or no
        // item_data, total stays 0, which shows the keyword notice once goods exist.
        if (searchModel != null && !searchModel.status) {
            total = -1;
        } else if (searchModel != null && searchModel.data != null && searchModel.data.item_data != null) {
            total = searchModel.data.item_data.total;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * @param total the search's goods count: 0 none found, -1 the search failed
     */
    public void setTotal(int total) {
        this.total = total;
        // Refreshes because total changes getCount and the view type of the first cells.
        notifyDataSetChanged();
    }

    public void setSearchModel(BaseModel<SearchResultModel> searchModel) {
        this.searchModel = searchModel;
    }

    public List<SearchResultItemModel> getData() {
        return data;
    }

    /**
     * @param isLoadMore     false replaces the goods shown, true adds after them
     * @param searchItems    goods of a search page, or null
     * @param relatedItems   related Taobao goods (they follow the search's), or null
     */
    public void setData(boolean isLoadMore, List<SearchResultItemModel> searchItems, List<SearchResultItemModel> relatedItems) {
        // data is the list given to the constructor, changed in place, so getData returns the same
        // list.
        if (!isLoadMore) {
            data.clear();
        }
        if (searchItems != null) {
            data.addAll(searchItems);
        }
        if (relatedItems != null) {
            data.addAll(relatedItems);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<ExposureRecordDo> getExposureRecords() {
        return exposure.takeRecords();
    }

    /** Cells taken by the notice row (the notice and the empty cells filling its row). */
    private int noticeCells() {
        // For example, total 0, two columns and five goods give 2 notice cells (the notice and one
        // filler) and a count of 7, with goods starting at position 2. With no goods there is no
        // notice row, so the grid is empty.
        return total <= 0 && !data.isEmpty() ? columnCount : 0;
    }

    private String noticeText() {
        // The server's message is used only for a failed search that sent one; a failure without a
        // message falls back to the keyword text.
        if (total < 0 && searchModel != null && !StringUtils.isNull(searchModel.msg)) {
            return searchModel.msg + "，为你推荐以下淘宝商品";
        }
        return "没有找到与“" + keyword + "”相关的商品，为你推荐以下淘宝商品";
    }

    @Override
    public int getCount() {
        return noticeCells() + data.size();
    }

    @Override
    public Object getItem(int position) {
        int index = position - noticeCells();
        // Notice and filler positions have no item.
        return index < 0 ? null : data.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= noticeCells()) {
            return TYPE_ITEM;
        }
        // Position 0 holds the text, and the other notice cells fill out its row so the goods
        // start on a new row.
        return position == 0 ? TYPE_NOTICE : TYPE_EMPTY;
    }

    @Override
    public boolean isEnabled(int position) {
        // Notice and filler cells take no clicks.
        return position >= noticeCells();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_NOTICE) {
            // A recycled view of this type was made by this branch, so the cast holds.
            TextView notice = convertView == null ? new TextView(context) : (TextView) convertView;
            notice.setGravity(Gravity.CENTER_VERTICAL);
            notice.setText(noticeText());
            return notice;
        }
        if (type == TYPE_EMPTY) {
            return convertView == null ? new View(context) : convertView;
        }
        SearchResultItemModel item = data.get(position - noticeCells());
        Object cell;
        if (columnCount == 2) {
            // After a column switch, a recycled view may hold the other layout's holder; the
            // instanceof check makes a new holder in that case.
            SearchDoubleHolder holder = convertView == null || !(convertView.getTag() instanceof SearchDoubleHolder) ? new SearchDoubleHolder(context)
                    : (SearchDoubleHolder) convertView.getTag();
            convertView = holder.getItemView();
            holder.bind(item);
            // The margins are set from the item's index in data, not its grid position.
            controller.setItemMargins(holder, position - noticeCells());
            controller.bindImage(holder, item);
            controller.bindPrices(holder, item);
            controller.bindPromotion(holder, item);
            cell = holder;
        } else {
            SearchSingleHolder holder = convertView == null || !(convertView.getTag() instanceof SearchSingleHolder) ? new SearchSingleHolder(context)
                    : (SearchSingleHolder) convertView.getTag();
            convertView = holder.getItemView();
            holder.bind(item);
            controller.bindShopTag(holder, item);
            controller.bindOriginalPrice(holder, item, position);
            controller.bindPromotionTexts(holder, item, position);
            controller.bindPromotionTag(holder, item, position);
            controller.bindPlaceholder(holder, item);
            cell = holder;
        }
        // The tag lets the next reuse of this view find its holder, which is also the exposure
        // key.
        convertView.setTag(cell);
        exposure.onShown(cell, item.id);
        return convertView;
    }
}
