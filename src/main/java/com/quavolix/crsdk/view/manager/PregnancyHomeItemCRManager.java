/*
 * Supplies the ad rows of a pregnancy home RecyclerView feed: one header ad plus optional
 * topic-item ads placed among the feed rows. The constructor turns screen metrics into pixel sizes
 * once. The position methods all test the same two config flags, topic items enabled and placed
 * after the header, and shift positions by headerCount, so they must stay consistent with one
 * another. getModelViewType picks the header, topic or video type from the model's position id.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder calls the matching
 * CRDataModel bind method with a listener that calls adapter.markAdShown.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 孕期首页信息流广告
 */
public class PregnancyHomeItemCRManager extends BaseRecyclerViewManager {
    /**
     * Full screen width, passed only to the header bind.
     */
    private int screenWidth;
    // 该View所在列表的宽度
    private int contentWidth;
    // item左右边距
    private int smallSpacing;
    // 子item高度
    private int itemHeight;
    // header广告头部和标题区域高度
    private int topHeight;
    // 视频广告item高度
    private int videoHeight;
    // 视频广告item长度最大值
    private int maxHeight;

    /**
     * The three type ids below are fixed values; isFullWidth lists them together with 1000.
     */
    private final int typeHeader = 1001;
    private final int typeTopicItem = 1002;
    private final int typeVideoItem = 1003;

    public PregnancyHomeItemCRManager(Context context, CRRequestConfig requestConfig, FeedsRecyclerAdapter adapter) {
        super(context, requestConfig, adapter);
        screenWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext());
        contentWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext()) - DeviceUtils.dip2px(this.context.getApplicationContext(), 30.0f);
        smallSpacing = DeviceUtils.dip2px(this.context, 18.0f);
        itemHeight = DeviceUtils.dip2px(this.context.getApplicationContext(), 40.0f);
        // Sum of two dp sizes, e.g. 66 px + 135 px = 201 px if they convert at 3 px per dp; only
        // the video bind receives it.
        topHeight = DeviceUtils.dip2px(this.context, 22.0f) + DeviceUtils.dip2px(this.context, 45.0f);
        videoHeight = DeviceUtils.dip2px(this.context, 75.0f);
        maxHeight = DeviceUtils.getScreenHeight(this.context) - DeviceUtils.dip2px(this.context, 50.0f);
    }

    /**
     * Returns the home id whatever the position.
     */
    @Override
    public int getFeedPosition(int position, int headerCount) {
        return CR_ID.PREGNANCY_HOME.value();
    }

    /**
     * With topic items enabled, rows at or past the headers use the topic-item id; e.g. with
     * headerCount 1, position 0 gets the home id and position 3 the topic id.
     */
    @Override
    public int getPageIndex(int position, int headerCount) {
        return requestConfig.isTopicItemEnabled() && position >= headerCount ? CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() : CR_ID.PREGNANCY_HOME.value();
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    /**
     * True only when both topic flags are set and the position lies past the headers.
     */
    @Override
    public boolean shouldShowAt(int position, int headerCount) {
        return requestConfig.isTopicItemEnabled() && requestConfig.isTopicItemAfterHeader() && position >= headerCount;
    }

    /**
     * A negative position marks a model without a fixed slot; it is placed from its ordinal, e.g.
     * ordinal 3 with headerCount 1 gives 3 + 1 - 1 = 3.
     */
    @Override
    public int getAdjustedPosition(CRDataModel model, int position, int headerCount) {
        if (requestConfig.isTopicItemEnabled() && requestConfig.isTopicItemAfterHeader() && position < 0) {
            return model.getModel().ordinal + headerCount - 1;
        }

        return position;
    }

    /**
     * Mirrors getAdjustedPosition: position 3 with headerCount 1 matches only an unplaced model
     * (negative position) whose ordinal is 3 - 1 + 1 = 3. Otherwise it needs an exact position
     * match.
     */
    @Override
    public boolean matchesModel(CRDataModel model, int position, int headerCount) {
        if (requestConfig.isTopicItemEnabled() && requestConfig.isTopicItemAfterHeader() && shouldShowAt(position, headerCount)) {
            return model.getPosition() < 0 && model.getModel().ordinal == position - headerCount + 1;
        }

        return position == model.getPosition();
    }

    /**
     * Strips the header offset only in topic-after-header mode; e.g. position 4 with headerCount 1
     * becomes 3, and positions inside the headers come back unchanged.
     */
    @Override
    public int getDataPosition(int position, int headerCount) {
        if (requestConfig.isTopicItemEnabled() && requestConfig.isTopicItemAfterHeader() && position >= headerCount) {
            return position - headerCount;
        }

        return position;
    }

    @Override
    public boolean isEligible(CRDataModel model) {
        // A source that StringUtils.isNull reports missing is always eligible, and an own source
        // with a source set never is. For other sources, the result is false only when the
        // position is the topic-item id, that id differs from the home id, and the source is
        // "taobao".
        return StringUtils.isNull(model.getModel().source) ||
                (!CRSource.isOwnSource(model.getModel()) && (model.getModel().getPosition() == CR_ID.PREGNANCY_HOME.value() ||
                        model.getModel().getPosition() != CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() ||
                                (!CRSource.isOwnSource(model.getModel()) && !model.getModel().source.equals("taobao"))));
    }

    @Override
    public boolean isFullWidth(int viewType) {
        return (viewType == 1000 || viewType == typeHeader || viewType == typeTopicItem || viewType == typeVideoItem);
    }

    @Override
    protected int getModelViewType(CRDataModel model) {
        // Only topic-id models can become the topic or video type. Video needs an own source, a
        // non-empty video and video enabled. Any other position id gives the header.
        if (model.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
            return (CRSource.isOwnSource(model.getModel()) && !StringUtils.isEmpty(model.getModel().video) && requestConfig.isVideoEnabled()) ? typeVideoItem : typeTopicItem;
        }

        return typeHeader;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;

        // Inflating against the parent with attachToRoot false keeps the root's layout params, as
        // RecyclerView needs, without adding the view to the parent.
        if (viewType == typeTopicItem) {
            if (requestConfig.getLayoutInflater() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ad_pregnancy_home_topic_list_item, parent, false);
            } else {
                convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_pregnancy_home_topic_list_item, parent, false);
            }
        } else if (viewType == typeVideoItem) {
            if (requestConfig.getLayoutInflater() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ad_pregnancy_home_topic_list_video_item, parent, false);
            } else {
                convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_pregnancy_home_topic_list_video_item, parent, false);
            }
        } else {
            if (requestConfig.getLayoutInflater() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ad_pregnancy_home_list_item, parent, false);
            } else {
                convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_pregnancy_home_list_item, parent, false);
            }
        }

        return new ViewHolder(convertView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final CRDataModel adDataModel, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The type is recomputed from the model with the same rule used at creation, so the holder
        // cast and its bound fields match this branch.
        int itemViewType = getModelViewType(adDataModel);
        if (itemViewType == typeTopicItem) {
            // This listener marks the bind-time position captured from onBindViewHolder, not the
            // callback's argument.
            adDataModel.bindPregnancyCardItem(context, requestConfig, viewHolder, new OnCRRemoveListener() {
                @Override
                public void onRemove(int pos) {
                    if (adapter != null) {
                        adapter.markAdShown(position);
                    }
                }
            }, contentWidth, itemHeight, smallSpacing);
        } else if (itemViewType == typeVideoItem) {
            // The video bind also gets adapter.getReservedCount() - 1, the video height bounds and
            // topHeight.
            adDataModel.bindPregnancyVideoItem(context, requestConfig, viewHolder, new OnCRRemoveListener() {
                @Override
                public void onRemove(int pos) {
                    if (adapter != null) {
                        adapter.markAdShown(position);
                    }
                }
            }, adapter.getReservedCount() - 1, contentWidth, itemHeight, smallSpacing, videoHeight, maxHeight, topHeight);
        } else {
            // The header bind gets the adapter itself and the full screen width, and its listener
            // forwards the callback's own pos to markAdShown.
            adDataModel.bindPregnancyItem(adapter, context, requestConfig, viewHolder, new OnCRRemoveListener() {
                @Override
                public void onRemove(int pos) {
                    if (adapter != null) {
                        adapter.markAdShown(pos);
                    }
                }
            }, screenWidth);
        }
    }

    /**
     * Header rows look up title, tag and the two content parts, and other rows look up avatar,
     * name and header area. Topic rows then add the image grid views, and video rows add only the
     * video container. Fields the type does not look up stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View convertView, int itemViewType) {
            super(convertView);

            container = (ViewGroup) convertView.findViewById(R.id.rl_container);
            closeButton = (ImageView) convertView.findViewById(R.id.iv_title_close);
            image = (LoaderImageView) convertView.findViewById(R.id.iv_image);
            content = (TextView) convertView.findViewById(R.id.tv_content);
            adTagText = (TextView) convertView.findViewById(R.id.tv_tuiguang);
            divider = convertView.findViewById(R.id.divider);

            if (itemViewType != typeHeader) {
                avatar = (LoaderImageView) convertView.findViewById(R.id.iv_avatar);
                recommendIcon = (LoaderImageView) convertView.findViewById(R.id.iv_icon_recommand);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                headerLayout = convertView.findViewById(R.id.ll_content);

                if (itemViewType != typeVideoItem) {
                    contentContainer = (LinearLayout) convertView.findViewById(R.id.ll_content_container);
                    imageGrid = (MeasureGridView) convertView.findViewById(R.id.gvImage);
                    smallImage = (LoaderImageView) convertView.findViewById(R.id.iv_image_small);
                } else {
                    videoView = (JCAdVideoView) convertView.findViewById(R.id.v_videocontainder);
                }
            } else {
                topSpace = convertView.findViewById(R.id.iv_top_space);
                titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                title = (TextView) convertView.findViewById(R.id.tv_title);
                imageTagText = (TextView) convertView.findViewById(R.id.tv_image_tuiguang);
                imageTagLayout = (LinearLayout) convertView.findViewById(R.id.ll_image_tuiguang);
                contentOne = (LinearLayout) convertView.findViewById(R.id.ll_content_one);
                icon = (LoaderImageView) convertView.findViewById(R.id.iv_icon);
                contentTwo = (RelativeLayout) convertView.findViewById(R.id.rl_content_two);
                closeImage = (ImageView) convertView.findViewById(R.id.iv_close_image);
            }
        }

        // 头部container
        public ViewGroup container;

        // 头部广告图片
        public LoaderImageView image;

        // 头部广告内容文案
        public TextView content;

        // 头部广告标签
        public TextView adTagText;

        // item顶部间距
        public View topSpace;

        // 头部广告标题部分
        public RelativeLayout titleLayout;

        // 头部广告型广告title
        public TextView title;

        // 头部广告标题图片标签
        public TextView imageTagText;

        // 头部广告标题图片标签容器
        public LinearLayout imageTagLayout;

        // 头部广告内容部分第一个
        public LinearLayout contentOne;

        // 头部广告内容部分第一个广告icon
        public LoaderImageView icon;

        // 头部广告内容部分第二个
        public RelativeLayout contentTwo;

        // 头部广告关闭按钮
        public ImageView closeImage;

        // 头像
        public LoaderImageView avatar;

        // 推荐图标
        public LoaderImageView recommendIcon;

        // 名字
        public TextView name;

        // 广告标题区域
        public View headerLayout;

        // 关闭按钮
        public ImageView closeButton;

        // 分隔线
        public View divider;

        // 正文图片容器
        public LinearLayout contentContainer;

        // 图片列表
        public MeasureGridView imageGrid;

        // 小图
        public LoaderImageView smallImage;

        // 视频
        public JCAdVideoView videoView;
    }
}
