/*
 * Renders community-home feed ads as a multi-image item, a video item or an empty placeholder.
 * getItemViewType picks the type, and getView inflates the matching layout and keeps a ViewHolder
 * in the view's tag. getView then sets the two dividers from the row's place relative to the
 * config's ad position and hands binding to the data model, along with pixel sizes computed once
 * from the screen. A removal callback from the data model marks that position as exposed in the
 * adapter.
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
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class CommunityHomeItemCRManager extends BaseViewManager {
    private ViewHolder holder;
    /**
     * These field initializers run after the super constructor, so context is set by the time they
     * run. For example, on a 1080-pixel-wide screen where dip2px turns 24 dp into 72 pixels,
     * contentWidth is 1008.
     */
    private int contentWidth = DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 24.0F);
    private int avatarSize = DeviceUtils.dip2px(context.getApplicationContext(), 40.0F);
    private int titleMargin = DeviceUtils.dip2px(context, 18.0F);
    private int imageHeight = DeviceUtils.dip2px(context, 110.0F);
    private int videoWidth = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 50.0F);
    /**
     * Two spacings added together: the pixel values for 22 dp and 45 dp.
     */
    private int bottomPadding = DeviceUtils.dip2px(context, 22.0F) + DeviceUtils.dip2px(context, 45.0F);
    /**
     * The two ad types sit right above the placeholder: with a placeholder of 52, multi-image is
     * 53 and video is 54.
     */
    private final int multiImageType = placeholderViewType + 1;
    private final int videoViewType = placeholderViewType + 2;

    public CommunityHomeItemCRManager(Context context, CRRequestConfig requestConfig, FeedsAdapter adapter) {
        super(context, requestConfig, adapter);
    }

    @Override
    public boolean isDisplayable(CRDataModel dataModel) {
        // An item becomes a placeholder when its source is missing, or when CRSource does not
        // support it and the source is not "taobao". Supported sources and "taobao" are rendered.
        return StringUtils.isNull(dataModel.getModel().source) || (!CRSource.isSupported(dataModel.getModel()) && !dataModel.getModel().source.equals("taobao"));
    }

    @Override
    public int getViewTypeCount() {
        // Reports 53, which is the 50 offset plus three types.
        return customViewTypeBase + 3;
    }

    @Override
    public int getItemViewType(CRDataModel dataModel) {
        if (dataModel.isSelected || isDisplayable(dataModel)) {
            return placeholderViewType;
        } else {
            // All three conditions are needed for video. An item with a video URL still gets the
            // multi-image layout if its source is unsupported or the config has video turned off.
            if (CRSource.isSupported(dataModel.getModel()) && !StringUtils.isEmpty(dataModel.getModel().video) && requestConfig.isVideoEnabled()) {
                return videoViewType;
            }
            return multiImageType;
        }
    }

    @Override
    public View getView(int position, CRDataModel adModel, View convertView, ViewGroup parent) {
        int type = getItemViewType(adModel);
        View convertViewTemp = convertView;

        if (convertViewTemp == null) {
            holder = new ViewHolder();
            // A placeholder gets an empty View, and its holder fields are not bound, so the
            // divider and binding code below is skipped for it.
            if (type == placeholderViewType) {
                convertViewTemp = new View(context);
            } else if (type == videoViewType) {
                // Uses the config's inflater when one is set, otherwise the skin ViewFactory's.
                // The layout is inflated without a parent.
                if (requestConfig.getLayoutInflater() == null) {
                    convertViewTemp = ViewFactory.getInstance(context).getLayoutInflater(context).inflate(R.layout.ad_communityhome_list_video_item, null);
                } else {
                    convertViewTemp = requestConfig.getLayoutInflater().inflate(R.layout.ad_communityhome_list_video_item, null);
                }
                holder.bindViews(convertViewTemp, type);
            } else {
                if (requestConfig.getLayoutInflater() == null) {
                    convertViewTemp = ViewFactory.getInstance(context).getLayoutInflater(context).inflate(R.layout.ad_communityhome_list_item, null);
                } else {
                    convertViewTemp = requestConfig.getLayoutInflater().inflate(R.layout.ad_communityhome_list_item, null);
                }
                holder.bindViews(convertViewTemp, type);
            }
            convertViewTemp.setTag(holder);
        } else {
            holder = (ViewHolder) convertViewTemp.getTag();
        }

        if (type != placeholderViewType) {
            // The bottom divider is hidden on the list's last item and wherever the adapter
            // reports an ad slot at this row for the config's ad position; otherwise it is shown.
            if (adapter.isLastItem(position) || adapter.isInsertableAtRow(position, requestConfig.getAdPosition())) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The top divider is shown on the last original row and at insertable positions, and
            // hidden everywhere else.
            if (adapter.isLastOriginalRow(position, requestConfig.getAdPosition()) || adapter.isInsertable(position, requestConfig.getAdPosition())) {
                holder.topDivider.setVisibility(View.VISIBLE);
            } else {
                holder.topDivider.setVisibility(View.GONE);
            }

            if (type == videoViewType) {
                // The data model fills the holder, using the precomputed sizes. The null check on
                // adapter covers a removal that arrives after release has cleared it.
                adModel.bindCommunityHomeVideoItem(context, requestConfig, holder, convertViewTemp, parent, new OnCRRemoveListener() {
                    @Override
                    public void onRemove(int position) {
                        if (adapter != null) {
                            adapter.markAdExposed(position);
                        }
                    }
                }, contentWidth, avatarSize, titleMargin, imageHeight, videoWidth, bottomPadding);
            } else {
                adModel.bindCommunityHomeItem(context, requestConfig, holder, convertViewTemp, parent, new OnCRRemoveListener() {
                    @Override
                    public void onRemove(int position) {
                        if (adapter != null) {
                            adapter.markAdExposed(position);
                        }
                    }
                }, contentWidth, avatarSize, titleMargin, imageHeight, videoWidth, bottomPadding);
            }
        }

        return convertViewTemp;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

    public class ViewHolder {
        public View adContainer;
        public LoaderImageView avatar;
        public TextView nameText;
        public JCAdVideoView videoView;
        public View content;
        public ImageView closeButton;
        public TextView contentText;
        public TextView adTagText;
        public LoaderImageView image;
        public View divider;
        public View topDivider;
        public LoaderImageView smallImage;
        public LinearLayout contentContainer;
        public MeasureGridView imageGrid;

        private void bindViews(View convertView, int type) {
            adContainer = convertView.findViewById(R.id.rl_ad_container);
            divider = convertView.findViewById(R.id.divider);
            topDivider = convertView.findViewById(R.id.top_divider);
            avatar = (LoaderImageView) convertView.findViewById(R.id.iv_avatar);
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            content = convertView.findViewById(R.id.ll_content);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
            adTagText = (TextView) convertView.findViewById(R.id.tv_tuiguang);
            closeButton = (ImageView) convertView.findViewById(R.id.iv_title_close);
            contentContainer = (LinearLayout) convertView.findViewById(R.id.ll_content_container);

            // The video layout looks up only its video container. Both image layouts look up
            // iv_image, and only the multi-image layout also finds the grid and the small image.
            if (type != videoViewType) {
                if (type == multiImageType) {
                    imageGrid = (MeasureGridView) convertView.findViewById(R.id.gvImage);
                    smallImage = (LoaderImageView) convertView.findViewById(R.id.iv_image_small);
                    // The cast requires iv_image_small to sit inside a LinearLayout in the
                    // multi-image layout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallImage.getLayoutParams();
                    // The small image is a square one third of the content width minus 12 dp. For
                    // example, with 1008 pixels of content and 12 dp equal to 36 pixels, each side
                    // is 324 pixels.
                    params.width = (contentWidth - DeviceUtils.dip2px(context, 12.0F)) / 3;
                    params.height = params.width;
                    smallImage.setLayoutParams(params);
                }
                image = (LoaderImageView) convertView.findViewById(R.id.iv_image);
            } else {
                videoView = (JCAdVideoView) convertView.findViewById(R.id.v_videocontainder);
            }
        }
    }


}
