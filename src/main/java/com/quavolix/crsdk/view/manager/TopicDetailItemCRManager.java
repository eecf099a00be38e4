/*
 * Builds the ad cells among a topic's replies from two layouts: index 0 is the reply-like cell and
 * index 1 is the video cell. The base class picks index 1 only for an ad with a video when the
 * request enables video. Each bind first updates detailPosition. It then reads the list's visible
 * range and passes the holder, the manager itself, the widths, the row position and that range to
 * the matching data-model bind method. One ViewHolder class serves both layouts.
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
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The ads among a topic's replies: a reply-like cell (avatar, name, title, pictures) or a video
 * cell. The first ad row of the list (detailPosition) shows the ad in full: its text, its
 * download bar.
 */
public class TopicDetailItemCRManager extends CellCRManager<TopicDetailItemCRManager.ViewHolder> {

    /**
     * The avatar size in pixels: 36dp converted by density, for example 108px at density 3.
     */
    private final int avatarWidth;
    /** The list position of the first ad row (-1: none bound yet). */
    public int detailPosition = -1;

    public TopicDetailItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter, R.layout.ad_topic_detail_item, R.layout.ad_topic_detail_video_item);
        avatarWidth = DeviceUtils.dip2px(context.getApplicationContext(), 36.0f);
    }

    @Override
    protected ViewHolder holder(View cell) {
        return new ViewHolder(cell);
    }

    @Override
    protected void bind(int position, CRDataModel dataModel, ViewHolder holder, View cell, ViewGroup parent, int cellType) {
        // detailPosition keeps the smallest position bound so far. If row 12 binds first and then
        // row 5, it becomes 5, and binding row 12 again leaves it at 5. The manager passes itself,
        // so the data model can read this value.
        if (detailPosition < 0 || position < detailPosition) {
            detailPosition = position;
        }
        // The range excludes header rows. With one header and list rows 3 to 8 on screen, it is
        // {2, 7}. Both calls below pass the last row before the first.
        int[] visible = visibleRows();
        // Index 1 arises only from the base cellType, which requires two layouts, a non-empty
        // video and video enabled by the request.
        if (cellType == 1) {
            dataModel.bindTopicDetailVideoItem(context, requestConfig, this, holder, position, cell, parent, emptyRowOnRemove(), listWidth, avatarWidth, position, visible[1], visible[0]);
        } else {
            dataModel.bindTopicDetailItem(context, requestConfig, this, holder, position, cell, parent, emptyRowOnRemove(), listWidth, avatarWidth, position, visible[1], visible[0]);
        }
    }

    /**
     * One holder class for both layouts: holder(View) does the same lookups whichever layout was
     * inflated.
     */
    public class ViewHolder {
        public View container;
        public LoaderImageView avatar;
        public TextView nameText;
        public TextView titleText;
        public TextView contentText;
        public TextView adTagText;
        public ImageView closeButton;
        public View downloadLayout;
        public LoaderImageView image;
        public MeasureGridView imageGrid;
        public JCAdVideoView videoView;

        private ViewHolder(View view) {
            container = view.findViewById(R.id.rl_ad_container);
            avatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            adTagText = (TextView) view.findViewById(R.id.tv_tuiguang);
            closeButton = (ImageView) view.findViewById(R.id.iv_title_close);
            downloadLayout = view.findViewById(R.id.rl_ad_download);
            image = (LoaderImageView) view.findViewById(R.id.iv_image);
            imageGrid = (MeasureGridView) view.findViewById(R.id.gvImage);
            videoView = (JCAdVideoView) view.findViewById(R.id.v_videocontainder);
        }
    }
}
