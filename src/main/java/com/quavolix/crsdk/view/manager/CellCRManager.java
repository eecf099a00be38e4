package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * The ad cells of the community and search lists: an ad the list cannot show (or a closed one)
 * takes an empty placeholder row; the others take one of the manager's cell layouts, inflated
 * once with its holder, then bound to the ad.
 */
abstract class CellCRManager<H> extends BaseViewManager {

    /** The cell layouts; a second one is the video cell. */
    private final int[] layouts;
    /** The list's width for pictures: the screen less 24dp. */
    protected final int listWidth;

    CellCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter, int... layouts) {
        super(context, config, adapter);
        this.layouts = layouts;
        listWidth = DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 24.0f);
    }

    /** True for an ad this list cannot show (no source, or one the SDK does not show). */
    @Override
    public boolean isDisplayable(CRDataModel dataModel) {
        return StringUtils.isNull(dataModel.getModel().source) || !CRSource.isSupported(dataModel.getModel());
    }

    @Override
    public int getViewTypeCount() {
        return customViewTypeBase + 1 + layouts.length;
    }

    @Override
    public int getItemViewType(CRDataModel dataModel) {
        return dataModel.isSelected || isDisplayable(dataModel) ? placeholderViewType : placeholderViewType + 1 + cellType(dataModel);
    }

    /** The layout index of the ad's cell: the video cell for a video ad where the list plays videos. */
    private int cellType(CRDataModel dataModel) {
        return layouts.length > 1 && !StringUtils.isEmpty(dataModel.getModel().video) && requestConfig.isVideoEnabled() ? 1 : 0;
    }

    /** The holder of a new cell's views. */
    protected abstract H holder(View cell);

    protected abstract void bind(int position, CRDataModel dataModel, H holder, View cell, ViewGroup parent, int cellType);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, CRDataModel dataModel, View convertView, ViewGroup parent) {
        int type = getItemViewType(dataModel);
        if (type == placeholderViewType) {
            return convertView != null ? convertView : new View(context);
        }
        int cellType = type - placeholderViewType - 1;
        if (convertView == null) {
            convertView = requestConfig.getLayoutInflater().inflate(layouts[cellType], (ViewGroup) null);
            convertView.setTag(holder(convertView));
        }
        bind(position, dataModel, (H) convertView.getTag(), convertView, parent, cellType);
        return convertView;
    }

    /** The close button's listener: the closed ad's row is left empty. */
    protected OnCRRemoveListener emptyRowOnRemove() {
        return new OnCRRemoveListener() {
            @Override
            public void onRemove(int position) {
                if (adapter != null) {
                    adapter.markAdExposed(position);
                }
            }
        };
    }

    /** The host list's {first, last} visible rows without its header rows (as the ads adapter counts), or {0, -1} without a list. */
    protected int[] visibleRows() {
        ListView listView = requestConfig.getListView();
        if (listView == null) {
            return new int[]{0, -1};
        }
        int headers = listView.getHeaderViewsCount();
        return new int[]{listView.getFirstVisiblePosition() - headers, listView.getLastVisiblePosition() - headers};
    }
}
