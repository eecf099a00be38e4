package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * The ads among a block's (circle's) topics: a picture-and-text cell, or a video cell.
 */
public class TopicItemCRManager extends BaseViewManager {

    private final int typeImage = placeholderViewType + 1;
    private final int typeVideo = placeholderViewType + 2;
    private final int listWidth;

    public TopicItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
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
        return customViewTypeBase + 3;
    }

    @Override
    public int getItemViewType(CRDataModel dataModel) {
        if (dataModel.isSelected || isDisplayable(dataModel)) {
            return placeholderViewType;
        }
        return !StringUtils.isEmpty(dataModel.getModel().video) && requestConfig.isVideoEnabled() ? typeVideo : typeImage;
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
                convertView = requestConfig.getLayoutInflater().inflate(type == typeVideo ? R.layout.ad_topic_list_video_item : R.layout.ad_topic_list_item, (ViewGroup) null);
                holder.bindViews(convertView);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type != placeholderViewType) {
            int[] visible = ListRows.visible(requestConfig.getListView());
            if (type == typeVideo) {
                dataModel.bindTopicVideoItem(context, requestConfig, holder, convertView, parent, emptyRowOnRemove(), listWidth, position, visible[1], visible[0]);
            } else {
                dataModel.bindTopicItem(context, requestConfig, holder, convertView, parent, emptyRowOnRemove(), listWidth, position, visible[1], visible[0]);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public View adContainer;
        public View topLayout;
        public TextView nameText;
        public TextView contentText;
        public TextView adTagText;
        public ImageView closeButton;
        public LinearLayout contentContainer;
        public LoaderImageView image;
        public LoaderImageView smallImage;
        public MeasureGridView imageGrid;
        public JCAdVideoView videoView;

        private void bindViews(View view) {
            adContainer = view.findViewById(R.id.rl_ad_container);
            topLayout = view.findViewById(R.id.rl_title);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            adTagText = (TextView) view.findViewById(R.id.tv_tuiguang);
            closeButton = (ImageView) view.findViewById(R.id.iv_title_close);
            contentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
            image = (LoaderImageView) view.findViewById(R.id.iv_image);
            smallImage = (LoaderImageView) view.findViewById(R.id.iv_image_small);
            imageGrid = (MeasureGridView) view.findViewById(R.id.gvImage);
            videoView = (JCAdVideoView) view.findViewById(R.id.v_videocontainder);
        }
    }
}
