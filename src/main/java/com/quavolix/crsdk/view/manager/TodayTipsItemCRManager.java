/*
 * Builds the ad cells in the today-tips list from one layout, so every displayable ad gets cell
 * type 0. The base class chooses between the empty placeholder and a cell, inflates the layout and
 * tags it with a ViewHolder. bind passes that holder to the data model, together with a listener
 * that runs when the ad is closed.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The ads among the today-tips list: a picture, a title and a line of text.
 */
public class TodayTipsItemCRManager extends CellCRManager<TodayTipsItemCRManager.ViewHolder> {

    public TodayTipsItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter, R.layout.ad_today_tips_item);
    }

    @Override
    protected ViewHolder holder(View cell) {
        return new ViewHolder(cell);
    }

    @Override
    protected void bind(int position, CRDataModel dataModel, ViewHolder holder, View cell, ViewGroup parent, int cellType) {
        // emptyRowOnRemove makes a new listener on each bind. When the ad is removed, it calls the
        // adapter's markAdExposed with that row's position.
        dataModel.bindTodayTipsItem(context, requestConfig, holder, cell, parent, emptyRowOnRemove());
    }

    /**
     * The fields are filled once when the cell is inflated; each bind reads them instead of
     * searching the cell again.
     */
    public class ViewHolder {
        public View container;
        public TextView titleText;
        public TextView contentText;
        public TextView adTagText;
        public ImageView closeButton;
        public LoaderImageView image;

        private ViewHolder(View view) {
            container = view.findViewById(R.id.rl_ad_container);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            adTagText = (TextView) view.findViewById(R.id.tv_tuiguang);
            closeButton = (ImageView) view.findViewById(R.id.iv_title_close);
            image = (LoaderImageView) view.findViewById(R.id.iv_image);
        }
    }
}
