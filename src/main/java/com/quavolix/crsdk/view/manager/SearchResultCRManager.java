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
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The ads among search results: name, title, text and pictures, like a result row.
 */
public class SearchResultCRManager extends BaseViewManager {

    private final int typeResult = placeholderViewType + 1;
    private final int listWidth;

    public SearchResultCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter);
        listWidth = DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 24.0f);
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
        return dataModel.isSelected || isDisplayable(dataModel) ? placeholderViewType : typeResult;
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
                convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_search_result_item, (ViewGroup) null);
                holder.container = convertView.findViewById(R.id.rl_ad_container);
                holder.topLayout = convertView.findViewById(R.id.rl_title);
                holder.bottomLayout = convertView.findViewById(R.id.ll_avatar_bottom);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.adTagText = (TextView) convertView.findViewById(R.id.tv_tuiguang);
                holder.image = (LoaderImageView) convertView.findViewById(R.id.iv_image);
                holder.imageGrid = (MeasureGridView) convertView.findViewById(R.id.gvImage);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type != placeholderViewType) {
            dataModel.bindSearchResultItem(context, requestConfig, holder, convertView, parent, listWidth);
        }
        return convertView;
    }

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
    }
}
