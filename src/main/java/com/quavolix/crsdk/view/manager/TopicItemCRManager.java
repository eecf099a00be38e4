/*
 * Builds the ad cells among a block's topics from two layouts: index 0 is the picture-and-text
 * cell and index 1 is the video cell. The base class picks the video cell only for an ad with a
 * video when the request enables video. Each bind reads the list's visible rows, without its
 * headers, and passes them, the row position, the picture width and a close listener to the
 * matching data-model bind method. Unlike the topic-detail manager, it keeps no first-row state
 * and passes no avatar size.
 */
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

/**
 * The ads among a block's (circle's) topics: a picture-and-text cell, or a video cell.
 */
public class TopicItemCRManager extends CellCRManager<TopicItemCRManager.ViewHolder> {

    public TopicItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter, R.layout.ad_topic_list_item, R.layout.ad_topic_list_video_item);
    }

    @Override
    protected ViewHolder holder(View cell) {
        return new ViewHolder(cell);
    }

    @Override
    protected void bind(int position, CRDataModel dataModel, ViewHolder holder, View cell, ViewGroup parent, int cellType) {
        // For example, with two header rows and list rows 4 to 9 on screen, this gives {2, 7};
        // without a list view it is {0, -1}.
        int[] visible = visibleRows();
        if (cellType == 1) {
            // The last visible row is passed before the first. Closing the ad calls the adapter's
            // markAdExposed for this position.
            dataModel.bindTopicVideoItem(context, requestConfig, holder, cell, parent, emptyRowOnRemove(), listWidth, position, visible[1], visible[0]);
        } else {
            dataModel.bindTopicItem(context, requestConfig, holder, cell, parent, emptyRowOnRemove(), listWidth, position, visible[1], visible[0]);
        }
    }

    /**
     * Both layouts share this holder; each inflated cell runs the lookups once and keeps the
     * holder as its tag.
     */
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

        private ViewHolder(View view) {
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
