/*
 * Builds the ad cells among search results from a single layout, so the inherited cell type is
 * always 0 and there is no video cell. The base rule decides which ads are displayable, using the
 * ad's source. Each newly inflated cell gets one ViewHolder as its tag. Every bind hands that
 * holder, the cell and the list's picture width to the data model, which fills the views.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The ads among search results: name, title, text and pictures, like a result row.
 */
public class SearchResultCRManager extends CellCRManager<SearchResultCRManager.ViewHolder> {

    public SearchResultCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter, R.layout.ad_search_result_item);
    }

    /**
     * The base getView calls this only when it inflates a new cell; the holder is stored as the
     * cell's tag and reused each time the cell is recycled.
     */
    @Override
    protected ViewHolder holder(View cell) {
        return new ViewHolder(cell);
    }

    @Override
    protected void bind(int position, CRDataModel dataModel, ViewHolder holder, View cell, ViewGroup parent, int cellType) {
        // listWidth is the screen width less 24dp, used to size the pictures. Unlike the
        // today-tips and topic managers, this one passes no close listener.
        dataModel.bindSearchResultItem(context, requestConfig, holder, cell, parent, listWidth);
    }

    /**
     * Looks up every view once per inflated cell, so binding a recycled row needs no searches.
     */
    public class ViewHolder {
        public View container;
        public View topLayout;
        public View bottomLayout;
        public TextView nameText;
        public TextView titleText;
        public TextView contentText;
        public TextView adTagText;
        public LoaderImageView image;
        public MeasureGridView imageGrid;

        private ViewHolder(View view) {
            container = view.findViewById(R.id.rl_ad_container);
            topLayout = view.findViewById(R.id.rl_title);
            bottomLayout = view.findViewById(R.id.ll_avatar_bottom);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            adTagText = (TextView) view.findViewById(R.id.tv_tuiguang);
            image = (LoaderImageView) view.findViewById(R.id.iv_image);
            imageGrid = (MeasureGridView) view.findViewById(R.id.gvImage);
        }
    }
}
