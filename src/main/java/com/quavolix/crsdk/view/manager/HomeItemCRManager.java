/*
 * Builds the rows of a home feed list for image/text and video ads, reusing recycled views. The
 * constructor turns screen size and the config flags (video tab, horizontal style) into pixel
 * sizes once. getItemViewType maps each ad model to the placeholder or one of six ad types, and
 * getView uses that type to pick a layout. getView inflates a layout only when no recycled view is
 * passed, caches its children in a ViewHolder stored as the view's tag, sets both dividers, then
 * hands binding to one CRDataModel bind method. Each bind gets a remove listener that calls
 * adapter.markAdExposed.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 首页图文、视频信息流广告
 */
public class HomeItemCRManager extends BaseViewManager {
    // 图文广告类型
    private final int typeImage = placeholderViewType + 1;
    // 横版图文广告类型
    private final int typeTopicImage = placeholderViewType + 2;
    // 视频广告类型
    private final int typeVideo = placeholderViewType + 3;
    // 横版视频广告类型
    private final int typeVideoRectangle = placeholderViewType + 4;

	/**
	 * 视频tab
	 */
	private final int typeVideoTab = placeholderViewType + 5;
	/**
	 * 视频tab图
	 */
	private final int typeVideoTabImage = placeholderViewType + 6;

    /**
     * Overwritten on every getView call, so it only ever points at the holder of the row handled
     * last; each row keeps its own holder in its view tag.
     */
    private ViewHolder holder;
    // 列表宽度
    private int listWidth;
    // 列表item高度
    private int itemHeight;
    // 图片宽度
    private int imageWidth;
    // 图片高度
    private int imageHeight;
    // 分隔线宽度
    private int dividerHeight;
    // item左右边距
    private int spacing;
    // 视频广告item高度
    private int videoHeight;
    // 视频广告item长度最大值
    private int maxVideoHeight;

    /**
     * All sizes are computed once here from screen metrics and the config, so rotating or changing
     * the config later does not resize rows built by this instance.
     */
    public HomeItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter);

        // The video tab uses the full screen width, while the other layouts subtract a 24 dp side
        // margin first.
        if (requestConfig.isVideoTab()) {
            listWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext());
            itemHeight = DeviceUtils.dip2px(this.context.getApplicationContext(), 36.0f);
            // Three images share the width after one fixed gap, and the integer division drops the
            // remainder; e.g. a 1080 px screen with the 12 dp gap at 36 px gives (1080 - 36) / 3 =
            // 348 px square images.
            imageWidth = (listWidth - DeviceUtils.dip2px(this.context.getApplicationContext(), 12.0f)) / 3;
            imageHeight = imageWidth;
        } else {
            listWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext()) - DeviceUtils.dip2px(this.context.getApplicationContext(), 24.0f);
            itemHeight = DeviceUtils.dip2px(this.context.getApplicationContext(), 40.0f);

            // Horizontal style uses a smaller 6 dp gap and a 3:2 box; e.g. listWidth 1008 with the
            // gap at 18 px gives (1008 - 18) / 3 = 330 wide and 330 * 2 / 3 = 220 high.
            if (requestConfig.isHorizontalStyle()) {
                // 横版图文、视频广告宽高
                imageWidth = (listWidth - DeviceUtils.dip2px(this.context.getApplicationContext(), 6.0f)) / 3;
                // Multiplying before dividing keeps precision: a width of 332 gives 664 / 3 = 221,
                // where 332 / 3 * 2 would give 220.
                imageHeight = imageWidth * 2 / 3;
            } else {
                imageWidth = (listWidth - DeviceUtils.dip2px(this.context.getApplicationContext(), 12.0f)) / 3;
                imageHeight = imageWidth;
            }
        }

        dividerHeight = DeviceUtils.dip2px(this.context.getApplicationContext(), 0.5f);
        spacing = DeviceUtils.dip2px(this.context.getApplicationContext(), 32.0f);
        videoHeight = DeviceUtils.dip2px(this.context.getApplicationContext(), 75.0f);
        // The screen height less 50 dp is handed, together with videoHeight, spacing and
        // itemHeight, to every bind call made by getView.
        maxVideoHeight = DeviceUtils.getScreenHeight(this.context.getApplicationContext()) - DeviceUtils.dip2px(this.context.getApplicationContext(), 50.0f);
    }

    @Override
    public boolean isDisplayable(CRDataModel adDataModel) {
        // A true result sends the row to the placeholder in getItemViewType. It is true when
        // StringUtils.isNull reports no source, or when the source is neither own nor "taobao".
        // equals is reached only after isNull returned false.
        return StringUtils.isNull(adDataModel.getModel().source) || (!CRSource.isOwnSource(adDataModel.getModel()) && !adDataModel.getModel().source.equals("taobao"));
    }

    @Override
    public int getViewTypeCount() {
        // Counts seven slots above customViewTypeBase, one for each distinct value getItemViewType
        // can return: the placeholder and the six ad types.
        return customViewTypeBase + 7;
    }

    @Override
    public int getItemViewType(CRDataModel model) {
        // Selected models and models that isDisplayable flags always get the placeholder. Any
        // other model is a video only if its source is own, its video string is non-empty and
        // video is enabled. If any one of these fails, the model falls through to an image type.
        // For example, an own-source video with video disabled becomes typeImage, typeTopicImage
        // or typeVideoTabImage.
        if (!model.isSelected && !isDisplayable(model)) {
            if (CRSource.isOwnSource(model.getModel()) && !StringUtils.isEmpty(model.getModel().video) && requestConfig.isVideoEnabled()) {
                // 视频
                if (requestConfig.isVideoTab()) {
                    // The video tab check comes before the horizontal style check, so a video-tab
                    // config never yields the horizontal types even if isHorizontalStyle is also
                    // true.
                    return typeVideoTab;
                } else {
                    return requestConfig.isHorizontalStyle() ? typeVideoRectangle : typeVideo;
                }
            } else {
                // 图文
                if (requestConfig.isVideoTab()) {
                    return typeVideoTabImage;
                }

                // 横版适配
                return requestConfig.isHorizontalStyle() ? typeTopicImage : typeImage;
            }
        } else {
            return placeholderViewType;
        }
    }

    @Override
    public View getView(int position, final CRDataModel adDataModel, View convertView, ViewGroup parent) {
        // The type is recomputed from the model on every call, so it must agree with the type the
        // list used to pick the recycled convertView.
        int itemViewType = getItemViewType(adDataModel);
        // A non-null convertView is taken to be built for this same type: its tag is cast to
        // ViewHolder and its cached widgets are reused without checking the layout.
        if (convertView == null) {
            holder = new ViewHolder();

            if (itemViewType == placeholderViewType) {
                // Placeholder rows are an empty View whose holder is never bound, so all its
                // fields stay null; it still gets the tag so the cast on reuse succeeds.
                convertView = new View(context);
            } else {
                if (itemViewType == typeVideoRectangle) {
                    // Each layout is inflated through the config's inflater when one is supplied,
                    // otherwise through the skin ViewFactory inflater. With a null root, the
                    // layout_ attributes on the layout's root element are not applied.
                    if (requestConfig.getLayoutInflater() == null) {
                        convertView = ViewFactory.from(context).getLayoutInflater(context).inflate(R.layout.ad_home_list_video_new_rectangle_item, null);
                    } else {
                        convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_home_list_video_new_rectangle_item, null);
                    }
                } else if (itemViewType == typeTopicImage) {
                    if (requestConfig.getLayoutInflater() == null) {
                        convertView = ViewFactory.from(context).getLayoutInflater(context).inflate(R.layout.ad_home_list_new_rectangle_item, null);
                    } else {
                        convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_home_list_new_rectangle_item, null);
                    }
                } else if (itemViewType == typeVideoTab) {
					if (requestConfig.getLayoutInflater() == null) {
						convertView = ViewFactory.from(context).getLayoutInflater(context).inflate(R.layout.ad_home_list_video_tab_new_item, null);
					} else {
						convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_home_list_video_tab_new_item, null);
					}
				}  else if (itemViewType == typeVideoTabImage) {
					if (requestConfig.getLayoutInflater() == null) {
						convertView = ViewFactory.from(context).getLayoutInflater(context).inflate(R.layout.ad_home_list_video_tab_image_new_item, null);
					} else {
						convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_home_list_video_tab_image_new_item, null);
					}
				} else if (itemViewType == typeVideo) {
                    if (requestConfig.getLayoutInflater() == null) {
                        convertView = ViewFactory.from(context).getLayoutInflater(context).inflate(R.layout.ad_home_list_video_new_item, null);
                    } else {
                        convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_home_list_video_new_item, null);
                    }
                } else {
                    // The only type left for this branch is typeImage.
                    if (requestConfig.getLayoutInflater() == null) {
                        convertView = ViewFactory.from(context).getLayoutInflater(context).inflate(R.layout.ad_home_list_new_item, null);
                    } else {
                        convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_home_list_new_item, null);
                    }
                }
                // The type tells bindViews which extra children exist in the inflated layout.
                holder.bindViews(convertView, itemViewType);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Placeholder rows stop here because their holder has no views bound.
        if (itemViewType != placeholderViewType) {
            // 首页最后一条item
            if (adapter.isLastItem(position)) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // 首页包含广告的那行的前一行
            if (adapter.isLastOriginalRowBefore(position)) {
                holder.topDivider.setVisibility(View.VISIBLE);
            } else {
                holder.topDivider.setVisibility(View.GONE);
            }

			// The binding is picked by type. The video tab uses the compact video bind and the tab
			// image uses the simple bind. Horizontal style splits into the wide video bind and the
			// image bind, and the remaining layout into the plain video bind and bindHomeItem.
			// Only the two image binds also receive imageWidth and imageHeight.
			if (itemViewType == typeVideoTab) {
				// Every listener forwards the position reported by the callback to
				// adapter.markAdExposed and does nothing when the adapter is null.
				adDataModel.bindHomeVideoItemCompact(context, requestConfig, holder, convertView, parent, new OnCRRemoveListener() {
					@Override
					public void onRemove(int position) {
						if (adapter != null) {
							adapter.markAdExposed(position);
						}
					}
				}, listWidth, spacing, videoHeight, maxVideoHeight, itemHeight);
			} else if (itemViewType == typeVideoTabImage) {
				adDataModel.bindHomeSimpleItem(context, requestConfig, holder, convertView, parent, new OnCRRemoveListener() {
					@Override
					public void onRemove(int position) {
						if (adapter != null) {
							adapter.markAdExposed(position);
						}
					}
				}, listWidth, imageWidth, imageHeight, spacing, videoHeight, maxVideoHeight, itemHeight);
			} else {
				// 根据配置参数设置图文广告是否是横版
				if (requestConfig.isHorizontalStyle()) {
					if (itemViewType == typeVideoRectangle) {
						adDataModel.bindHomeVideoItemWide(context, requestConfig, holder, convertView, parent, new OnCRRemoveListener() {
							@Override
							public void onRemove(int position) {
								if (adapter != null) {
									adapter.markAdExposed(position);
								}
							}
						}, listWidth, spacing, videoHeight, maxVideoHeight, itemHeight);
					} else {
						adDataModel.bindHomeImageItem(context, requestConfig, holder, convertView, parent, new OnCRRemoveListener() {
							@Override
							public void onRemove(int position) {
								if (adapter != null) {
									adapter.markAdExposed(position);
								}
							}
						}, listWidth, imageWidth, imageHeight, spacing, videoHeight, maxVideoHeight, itemHeight);
					}
				} else if (itemViewType == typeVideo) {
					adDataModel.bindHomeVideoItem(context, requestConfig, holder, convertView, parent, new OnCRRemoveListener() {
						@Override
						public void onRemove(int pos) {
							if (adapter != null) {
								adapter.markAdExposed(pos);
							}
						}
					}, listWidth, spacing, videoHeight, maxVideoHeight, itemHeight);
				} else {
					// Reached for typeImage in a layout that is neither video tab nor horizontal.
					adDataModel.bindHomeItem(context, requestConfig, holder, convertView, parent, new OnCRRemoveListener() {
						@Override
						public void onRemove(int position) {
							if (adapter != null) {
								adapter.markAdExposed(position);
							}
						}
					}, listWidth, spacing, videoHeight, maxVideoHeight, itemHeight);
				}
			}
        }

        return convertView;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

    /**
     * As an inner class, the holder reads the manager's requestConfig, imageWidth and imageHeight
     * while binding. Fields its type does not look up stay null, and the bind methods receive the
     * whole holder.
     */
    public class ViewHolder {
        /**
         * findViewById returns null for an id the inflated layout lacks, so the fields set here
         * assume every layout holds these common ids.
         */
        private void bindViews(View convertView, int itemViewType) {
            divider = convertView.findViewById(R.id.divider);
            topDivider = convertView.findViewById(R.id.top_divider);
            adContainer = convertView.findViewById(R.id.rl_ad_container);
            avatar = (LoaderImageView) convertView.findViewById(R.id.iv_avatar);
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
            adTagText = (TextView) convertView.findViewById(R.id.tv_tuiguang);
            closeButton = (ImageView) convertView.findViewById(R.id.iv_title_close);
            contentContainer = (LinearLayout) convertView.findViewById(R.id.ll_content_container);

            // Only the two horizontal layouts look up the bottom avatar container.
            if (itemViewType == typeTopicImage || itemViewType == typeVideoRectangle) {
                avatarBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_avatar_bottom);
            }

            // 设置广告标签对齐方式
            if (requestConfig.isVideoTab()) {
                adTagText.setGravity(Gravity.RIGHT);
            } else if (requestConfig.isTagRightAligned()) {
                adTagText.setGravity(Gravity.RIGHT);
            } else {
                adTagText.setGravity(Gravity.LEFT);
            }

            // Video types look up only the video container. The image types (typeImage,
            // typeTopicImage, typeVideoTabImage) take the else branch, where only
            // typeVideoTabImage gets a description text.
            if (itemViewType == typeVideo || itemViewType == typeVideoRectangle || itemViewType == typeVideoTab) {
                videoView = (JCAdVideoView) convertView.findViewById(R.id.v_videocontainder);
            } else {
                if (itemViewType != typeImage && itemViewType != typeTopicImage) {
                    desText = (TextView) convertView.findViewById(R.id.tv_des);
                }

                contentContainer = (LinearLayout) convertView.findViewById(R.id.ll_content_container);
                image = (LoaderImageView) convertView.findViewById(R.id.iv_image);

                // For the two list-image types, the small-image box is resized to the image size
                // computed in the constructor.
                if (itemViewType == typeImage || itemViewType == typeTopicImage) {
                    imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_iv_image);
                    imageGrid = (MeasureGridView) convertView.findViewById(R.id.gvImage);
                    smallImageLayout = (LinearLayout) convertView.findViewById(R.id.ll_image_small);
                    smallImage = (LoaderImageView) convertView.findViewById(R.id.iv_image_small);
                    imageTagLayout = (LinearLayout) convertView.findViewById(R.id.ll_image_tuiguang);

                    if (itemViewType == typeTopicImage) {
                        // The layout-params class must match the container's parent in each
                        // layout, RelativeLayout for the horizontal one and LinearLayout
                        // otherwise, or the cast throws ClassCastException.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallImageLayout.getLayoutParams();
                        params.width = imageWidth;
                        params.height = imageHeight;
                        smallImageLayout.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallImageLayout.getLayoutParams();
                        params.width = imageWidth;
                        params.height = imageHeight;
                        smallImageLayout.setLayoutParams(params);
                    }
                }
            }
        }

        // 分隔线
        public View divider;

        // 首页广告上分隔线
        public View topDivider;

        // 广告容器
        public View adContainer;

        // 广告头像
        public LoaderImageView avatar;

        // 广告标题
        public TextView nameText;

        // 广告内容标题
        public TextView contentText;

        // 广告标签行
        public TextView adTagText;

        // 关闭按钮
        public ImageView closeButton;

        // 广告内容容器
        public LinearLayout contentContainer;

        // 广告描述
        public TextView desText;

        // 广告图片
        public LoaderImageView image;

        // 视频容器
        public JCAdVideoView videoView;

        // 广告图片列表容器(多图)
        public LinearLayout imageLayout;

        // 图片列表
        public MeasureGridView imageGrid;

        // 图文小图容器
        public LinearLayout smallImageLayout;

        // 小图
        public LoaderImageView smallImage;

        // 头像底部信息容器
        public LinearLayout avatarBottomLayout;

        // 图片和广告标签行
        public LinearLayout imageTagLayout;
    }
}
