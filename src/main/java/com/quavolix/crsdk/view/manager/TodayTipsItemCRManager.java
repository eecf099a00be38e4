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
public class TodayTipsItemCRManager extends BaseViewManager {

    private final int typeTip = placeholderViewType + 1;

    public TodayTipsItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter);
    }

    /** True for an ad this list cannot show (no source, or one the SDK does not show). */
    @Override
    public boolean isDisplayable(CRDataModel dataModel) {
        return isUnsupported(dataModel);
    }

    @Override
    public int getViewTypeCount2() {
        return customViewTypeBase + 2;
    }

    @Override
    public int getItemViewType(CRDataModel dataModel) {
        return dataModel.isSelected || isDisplayable(dataModel) ? placeholderViewType : typeTip;
    }

    @Override
    public View getView(int position, CRDataModel dataModel, View convertView, ViewGroup parent) {
        int type = getItemViewType(dataModel);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == placeholderViewType) {
                convertView = new View(context);
            } else {
                convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_today_tips_item, (ViewGroup) null);
                holder.container = convertView.findViewById(R.id.rl_ad_container);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.adTagText = (TextView) convertView.findViewById(R.id.tv_tuiguang);
                holder.closeButton = (ImageView) convertView.findViewById(R.id.iv_title_close);
                holder.image = (LoaderImageView) convertView.findViewById(R.id.iv_image);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type != placeholderViewType) {
            dataModel.bindTodayTipsItem(context, requestConfig, holder, convertView, parent, emptyRowOnRemove());
        }
        return convertView;
    }

    public class ViewHolder {
        public View container;
        public TextView titleText;
        public TextView contentText;
        public TextView adTagText;
        public ImageView closeButton;
        public LoaderImageView image;
    }
}
