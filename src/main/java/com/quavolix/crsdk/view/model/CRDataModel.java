/*
 * Binds one CR entry into the view holders of several list screens: the home feed, topic list and
 * topic detail, community home, search, daily tips and the pregnancy home feed. The entry is a
 * CRModel plus its list position. Each bind method first reports a show through reportShow. It
 * then fills the avatar, name, text and tag views, may prefix the text with an icon loaded
 * asynchronously, wires the close button, and lays out pictures by model.image_style or
 * content_type. Last, it installs a click handler that calls the page's listener from
 * CRRequestConfig and then reportClick. Video templates keep one VideoPlayStatus per position in
 * the config's map and reuse it across rebinds and for JCFullScreenActivity. Each bind body sits
 * in a try that prints and swallows exceptions, so a failing step leaves the later views as they
 * were.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.screen.CRFullScreenController;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.TopAlignImageSpan;
import com.quavolix.crsdk.view.manager.CommunityGalleryItemCRManager;
import com.quavolix.crsdk.view.manager.CommunityHomeItemCRManager;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.manager.PregnancyHomeItemCRManager;
import com.quavolix.crsdk.view.manager.SearchResultCRManager;
import com.quavolix.crsdk.view.manager.SearchWordsCRManager;
import com.quavolix.crsdk.view.manager.TodayTipsItemCRManager;
import com.quavolix.crsdk.view.manager.TopicDetailItemCRManager;
import com.quavolix.crsdk.view.manager.TopicItemCRManager;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.quavolix.frescopainter.PainterCallBack;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadReceiver;
import com.oblatia.framework.biz.download.DownloadStatus;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one CR entry and renders it into whichever screen's ViewHolder the caller passes. The
 * holder's views are simply overwritten on each bind. For that reason many methods first reset the
 * visibility, height, max lines or padding that an earlier bind of the same holder may have
 * changed.
 */
public class CRDataModel {

    /**
     * The CR data that every bind reads. The same object is handed to the page click listeners, to
     * postStatics and postClose, and to CRFullScreenController. reportClick writes isClicked back
     * onto it, so anyone else holding this model sees that flag.
     */
    protected CRModel model;
    public boolean isSelected;
    /**
     * List index of this entry. It is set at construction and is public, so callers can change it
     * later. It keys requestConfig's video play-status map and putVideoState, and it is passed to
     * the video view and the full-screen activity. Close handlers give it to
     * OnCRRemoveListener.onRemove. Those handlers read the field when the tap happens, not when
     * bind ran.
     */
    public int position;
    /**
     * Within this class only reportShow writes this field, and only to true. So one CRDataModel
     * posts at most one SHOW however often it is rebound, while a new object for the same CR
     * starts again at false.
     */
    public boolean isShown;//cr是否已上报展示

    /**
     * Keeps the model reference and the position exactly as given, with no checks; isShown starts
     * false so the first bind posts a show.
     */
    public CRDataModel(CRModel model, int position) {
        this.model = model;
        this.position = position;
    }

    public CRModel getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }

    public void onPrepare(CRRequestConfig requestConfig, boolean isHasNew, boolean isHasCache) {

    }

    /**
     * 上报展示
     */
    protected void reportShow(CRRequestConfig model) {
        // Any exception from CRController is printed and swallowed, so a failed statistics post
        // never interrupts the bind method that called this first.
        try {
            if (!isShown) {// 防止重复展示
                // The flag is raised before postStatics runs, so even if the post throws, later
                // binds of this same object will not try to report the show again.
                isShown = true;
                CRController.getInstance().postStatics(this.model, ACTION.SHOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报点击
     */
    protected void reportClick() {
        try {
            // Models flagged isExtraADModel never post a click and never get isClicked set. There
            // is no once-only guard here, unlike reportShow, so every tap on a normal model posts
            // another CLICK.
            if (!model.isExtraADModel) {
                CRController.getInstance().postStatics(this.model, ACTION.CLICK);
                // Reached only after postStatics returns normally; if the post throws, the catch
                // below skips this line and isClicked keeps its old value.
                model.isClicked = true;//标记已上报点击
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes imageView to the given width and an aspect-derived height, then loads url into it.
     * When UrlUtil.getImageSize finds a size in the URL, the layout is final and the image is
     * decoded straight at that size. Otherwise the view is first sized from defaultSize and sized
     * again from the downloaded bitmap's real dimensions in the callback. isNight picks the
     * background colours shown behind the image in both paths.
     */
    protected final void loadImage(String url, final LoaderImageView imageView, final ImageSize defaultSize, final int width, final boolean isNight) {
        ImageSize imageSize = UrlUtil.getImageSize(url);
        boolean hasImageSize = true;//图片是否有在url后缀上拼图片尺寸
        // No size in the URL: defaultSize drives the first layout pass, and the flag records that
        // the real size is still unknown.
        if (imageSize == null) {
            hasImageSize = false;

            imageSize = defaultSize;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        // Heights are capped at the default ratio. With width 720 and default 640x264, a URL size
        // of 640x200 is not taller than the default, so the height is 720*200/640 = 225. A URL
        // size of 640x480 is taller, so the default ratio wins and the height is 720*264/640 =
        // 297.
        if (!isWiderRatio(defaultSize, imageSize)) {
            layoutParams.height = width * imageSize.getHeight() / imageSize
                    .getWidth();
        } else {
            layoutParams.height = width * defaultSize.getHeight() / defaultSize
                    .getWidth();
        }
        // The params object was changed in place; passing it back with setLayoutParams is what
        // makes the view measure again at the new size.
        imageView.setLayoutParams(layoutParams);
        if (hasImageSize) {

            // The pen is resized to exactly the layout size computed above and uses FIT_CENTER for
            // the background. The skin colours passed to setPaddingTop and setBlurRadius in this
            // chain are written again by the branch below.
            FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                    .setResizeWidth(layoutParams.width)
                    .setResizeHeight(layoutParams.height)
                    .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setPaddingTop(SkinManager.getInstance().getColor(R.color.white_an))
                    .setBlurRadius(SkinManager.getInstance().getColor(R.color.black_f));

            // Night mode swaps both values for the fixed all_black resource read from the view's
            // own Resources. The else branch writes the same skin colours the builder chain
            // already set.
            if (isNight) {
                painterPen.setPaddingTop(imageView.getContext().getResources().getColor(R.color.all_black))
                        .setBlurRadius(imageView.getContext().getResources().getColor(R.color.all_black));
            } else {
                painterPen.setPaddingTop(SkinManager.getInstance().getColor(R.color.white_an))
                        .setBlurRadius(SkinManager.getInstance().getColor(R.color.black_f));
            }


            // Only this branch hands a pen to FrescoPainter.display; the other path sets a plain
            // Bitmap on the view itself.
            FrescoPainter.getInstance().display(imageView, painterPen);
        } else {

            // Size unknown: the bitmap is fetched first so its real dimensions can drive the final
            // layout. The view keeps the defaultSize layout from above until onSuccess runs. If
            // the load fails it keeps that layout for good, because onFailure is empty.
            FrescoPainter.getInstance().loadBitmap(url, new PainterCallBack() {

                @Override
                public void onFailure(String imageUri, Throwable t) {

                }

                @Override
                public void onSuccess(String imageUri, Bitmap bitmap) {
                    try {
                        // The callback runs after loadImage has returned; without a bitmap nothing
                        // is changed and the view stays sized from defaultSize.
                        if (bitmap != null && imageView != null) {
                            ImageSize imageSize = new ImageSize(bitmap.getWidth(), bitmap
                                    .getHeight());
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = width;
                            // Same cap as before, now against the real pixels. With default
                            // 640x264, a 1000x500 bitmap gives 640*500/264 = 1212, which is above
                            // 1000, so the default ratio is used. A 1000x300 bitmap gives 727, not
                            // above 1000, so its own ratio is kept.
                            if (!isWiderRatio(defaultSize, imageSize)) {
                                layoutParams.height = width * imageSize.getHeight() / imageSize
                                        .getWidth();
                            } else {
                                layoutParams.height = width * defaultSize.getHeight() / defaultSize
                                        .getWidth();
                            }
                            imageView.setLayoutParams(layoutParams);
                            // Day mode sets the background through the skin manager with white_an,
                            // and night mode uses the fixed all_black resource.
                            if (isNight) {
                                imageView.setBackgroundResource(R.color.all_black);
                            } else {
                                SkinManager.getInstance().setBackground(imageView, R.color.white_an);
                            }
                            // The bitmap is set directly on the view, so none of the pen settings
                            // from the other branch apply to this path.
                            imageView.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 默认尺寸的宽高比是否大于图片的宽高比
     */
    private boolean isWiderRatio(ImageSize imageSize, ImageSize size) {
        // Integer form of defaultW/defaultH > sizeW/sizeH, where the first argument is the
        // reference box. It is true when the second size is relatively taller than that box.
        // Example with 640x264 and 640x360: 640*360/264 = 872 after integer division, and 872 >
        // 640, so the result is true. The first argument's height must not be 0.
        return imageSize.getWidth() * size.getHeight() / imageSize
                .getHeight() > size.getWidth();
    }

    /**
     * 关闭按钮
     */
    protected void bindShutButton(ImageView closeButton, final CRRequestConfig requestConfig, final OnCRRemoveListener listener) {
        // Only the value 1 shows the button. Any other value hides it with GONE, which also
        // removes the space it took in the layout.
        if (model.has_shut_action == 1) {
            closeButton.setVisibility(View.VISIBLE);
            // A new listener replaces whatever an earlier bind of this holder installed, so the
            // handler always acts on the entry bound last.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (listener != null) {
                            // The entry is removed from the list before the close is posted. Both
                            // steps share one try, so an exception from onRemove also skips
                            // postClose.
                            listener.onRemove(position);// 删除该条广告位
                        }
                        // The close is posted for this model with null as the second argument.
                        CRController.getInstance().postClose(model, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * ---------------------------------首页----------------------------------------
     */

    /**
     * 绑定首页cr
     */
    public void bindHomeItem(Context context, final CRRequestConfig requestConfig, HomeItemCRManager.ViewHolder holder, View convertView, ViewGroup parent, final OnCRRemoveListener listener, final int imageContainerWidth, int avatarWidth, int adPosition, int lastVisibleItemPosition,
                             int firstVisibleItemPosition) {
        // Home feed entry whose picture layout is chosen by image_style. The steps run in a fixed
        // order: show report, avatar, name, text, tag and optional icon, close button,
        // content-height reset, picture branch, click handler. Everything is inside one try, so an
        // exception at any step leaves the later views as the previous bind left them and installs
        // no new click handler.
        try {
            // Reported before any view work, so the SHOW is posted even when a later step throws.
            reportShow(requestConfig);
            //用户头像
            if (requestConfig.isHideAvatar()) {
                // A config that hides avatars skips loading entirely. Otherwise the view is made
                // visible again, since a hidden-avatar bind of this holder sets GONE.
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                    // Round avatar from the user's URL; the default avatar drawable id is passed
                    // to setWidth and setHeight as they stand.
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                    ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                    if (size != null) {//大图加动图踢纵横比
                        // A square avatarWidth decode size is set only when the URL carries its
                        // own size; otherwise the pen is displayed without resize values.
                        painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                    }
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                } else {
                    // No user or no avatar URL: the built-in default drawable is shown, so the
                    // previous entry's picture does not remain.
                    FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                }
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                // Fixed fallback name used whenever there is no user or the screen name is empty.
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                // The plain title goes in first; when an icon is configured, the callback below
                // later replaces it with the icon-prefixed span.
                holder.contentText.setText(model.getTitle());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                // String resource used when tag_title is empty.
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            //首页和大cr一样，配置了字后也会显示icon
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                // The icon is used when recommed_icon is set and iconpos is empty or anything
                // other than "right". The tag text becomes INVISIBLE, not GONE, so it keeps its
                // space in the row while the icon goes in front of the title.
                holder.adTagText.setVisibility(View.INVISIBLE);
                // The callback runs after bind has returned, and it rebuilds the title from model
                // rather than reading the text set above.
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        // A null title becomes empty, so the span text is then only the
                        // placeholder followed by one space.
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            // Scales the icon to a fixed 17dp height and keeps its ratio. If
                            // dip2px gives 51px, a 200x102 icon gets scale 2.0 and width 100. The
                            // height check stops the scale from being computed with a zero
                            // divisor.
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                // If scaleBitmap returns null, the original unscaled bitmap is
                                // used instead.
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            // The five characters of "[tag]" are a placeholder. The image span
                            // covers indices 0 to 5 and draws the icon in their place, and a space
                            // and the title follow it.
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            // Overwrites the plain title and forces the text visible, so an entry
                            // with an empty title still shows the icon line.
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure nothing changes: the plain title stays, and the tag text stays
                    // INVISIBLE for this bind.
                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                // No icon: the tag text is made visible again, since the icon path of an earlier
                // bind sets it INVISIBLE.
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            // The cast requires the container to sit in a LinearLayout. Any other params type
            // throws, and the catch then skips every later step, including the click handler.
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.contentContainer
                    .getLayoutParams();
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//恢复初始高度
            holder.contentText.setMaxLines(2);//恢复初始最大行数
            // image_style selects the picture layout: -1 hides all three picture views, 5 uses the
            // small image, 3 uses the grid, and any other value falls through to the large
            // picture. Each branch hides the views it does not use, because the holder still
            // carries the previous entry's visibility.
            if (model.image_style == -1) {
                //无图CR
                holder.imageLayout.setVisibility(View.GONE);
                holder.smallImageLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            } else if (model.image_style == 5) {//小图
                // With the small image beside it, the text may run to three lines instead of the
                // reset value of two.
                holder.contentText.setMaxLines(3);

                holder.imageGrid.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                // The text height is pinned to a third of the container minus 12dp, plus 11dp. If
                // dip2px gives 36px for 12dp and 33px for 11dp, a 1080px container gives
                // (1080-36)/3 + 33 = 381px.
                if (model.images != null && model.images.size() > 0) {
                    //文案高度不能超过馒头
                    contentParams.height = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3 + DeviceUtils.dip2px(context, 11.0F);

                    final String url = model.images.get(0);
                    holder.smallImageLayout.setVisibility(View.VISIBLE);
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                            .setPaddingTop(SkinManager.getInstance().getColor(R.color.white_an))
                            .setBlurRadius(SkinManager.getInstance().getColor(R.color.black_f))
                            .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    ImageSize size = UrlUtil.getImageSize(url);
                    if (size != null) {//大图加动图踢纵横比
                        // Same third-width as the text height. For a 1080px container with 36px
                        // for 12dp, a 300x200 URL size decodes at 348*300/200 = 522 wide by 348
                        // high.
                        int modelWidth = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3;
                        painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                    }
                    FrescoPainter.getInstance().display(holder.smallImage, painterPen);
                } else {
                    // Style 5 without images also hides the small image, leaving only text at the
                    // reset height.
                    holder.smallImageLayout.setVisibility(View.GONE);
                }
            } else if (model.image_style == 3) {// 普通图（底部）
                holder.imageLayout.setVisibility(View.GONE);
                holder.smallImageLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                // The grid adapter gets its own new list. A null images list gives an empty grid
                // instead of an exception.
                List<String> images = new ArrayList<>();
                if (model.images != null) {
                    images.addAll(model.images);
                }
                // The last flag is false here and true in bindHomeImageItem; the adapters are
                // otherwise built the same way.
                GridViewAdapter adapter = new GridViewAdapter(context, images, true, false);
                holder.imageGrid.setTouch(true);
                // Tapping a grid cell triggers the same home listener and click report as tapping
                // the container.
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (requestConfig.getHomeClickListener() != null) {
                                requestConfig.getHomeClickListener().onClick(model);
                            }
                            reportClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.imageGrid.setAdapter(adapter);
            } else {
                //大图
                holder.smallImageLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                if (model.images != null && model.images.size() > 0) {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    String url = model.images.get(0);
                    // The large picture is sized by loadImage against a 640x264 default with day
                    // colours.
                    loadImage(url, holder.image, new ImageSize(640, 264), imageContainerWidth, false);

                } else {
                    holder.imageLayout.setVisibility(View.GONE);
                }
            }
            // Applied once after the picture branch, so both the WRAP_CONTENT reset and any
            // small-image height take effect.
            holder.contentContainer.setLayoutParams(contentParams);

            /**
             * 点击事件
             */
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The page listener runs first and reportClick second; if the listener
                        // throws, the catch skips the click report for that tap.
                        if (requestConfig.getHomeClickListener() != null) {
                            requestConfig.getHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页视频模版
     */
    public void bindHomeVideoItem(Context context, final CRRequestConfig requestConfig, final HomeItemCRManager.ViewHolder holder, View convertView, ViewGroup parent, final OnCRRemoveListener listener, final int imageContainerWidth, int avatarWidth, int adPosition, int lastVisibleItemPosition,
                                  int firstVisibleItemPosition) {
        // Home video entry. The header, text, tag and icon steps match bindHomeItem, and the rest
        // sets up the list video player for this position.
        try {
            reportShow(requestConfig);
            //用户头像
            if (requestConfig.isHideAvatar()) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                    ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                    if (size != null) {//大图加动图踢纵横比
                        painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                    }
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                } else {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                }
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getTitle());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            //首页和大cr一样，配置了字后也会显示icon
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                // Same icon rule as bindHomeItem: the tag text keeps its space while the loaded
                // icon is put in front of the title.
                holder.adTagText.setVisibility(View.INVISIBLE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);

            // One VideoPlayStatus per list position, created on the first bind and reused
            // afterwards, so play state survives rebinding this position. The same object is read
            // back below for setUp and for the full-screen activity.
            if (requestConfig.getVideoPlayStatusMap().get(this.position) == null) {
                //构建一个播放信息对象，该对象保存当前的播放状态并在全屏时传递到全屏activity中
                VideoPlayStatus videoPlayStatus = new VideoPlayStatus(context, requestConfig
                        .getVideoPlayConfig());
                requestConfig.getVideoPlayStatusMap().put(this.position, videoPlayStatus);
            }
            // The cover URL is the first image, and it stays an empty string when there are none.
            String imgUrl = "";
            if (model.images != null && model.images.size() > 0) {
                imgUrl = model.images.get(0);
            }

            ImageSize imageSize = UrlUtil.getImageSize(imgUrl);
            // Only a "myad" source whose cover URL carries a size keeps that size; every other
            // case uses 640x360. With a 1080px container the fallback gives 1080*360/640 = 607px
            // high.
            if (imageSize == null || !model.source.equals("myad")) {
                imageSize = new ImageSize(640, 360);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoView
                    .getLayoutParams();
            layoutParams.width = imageContainerWidth;
            layoutParams.height = imageContainerWidth * imageSize.getHeight() / imageSize
                    .getWidth();
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVisibility(View.VISIBLE);

            // The finish title goes in the fifth slot here. The full-screen copy built below
            // carries the title in the fourth slot instead.
            final VideoViewInfo videoViewInfo = new VideoViewInfo(imgUrl, model.video, "",
                    "", model.video_finish_title, "");
            // The status passed in is the one stored in the map for this position. The
            // VideoViewSetInfo receives the width and height just computed.
            holder.videoView
                    .setUp(position, 0, false, true, (VideoPlayStatus) requestConfig
                                    .getVideoPlayStatusMap().get(position), videoViewInfo,
                            new VideoViewSetInfo(true, true, false, true, false,
                                    layoutParams.width, layoutParams.height), requestConfig,
                            model, new ViewListener() {

                                // Acts only while the video is playing. The shared status is
                                // marked not playing, the inline player is stopped and released,
                                // and the full-screen activity starts with that same status
                                // object. A tap while the video is not playing does nothing here.
                                @Override
                                public void onFullScreenClick() {
                                    //全屏时停止原本视频，并记录播放状态保存到全屏播放状态中
                                    if (holder.videoView.isPlaying()) {
                                        ((VideoPlayStatus) requestConfig
                                                .getVideoPlayStatusMap().get(position)).setIsPlaying(false);
                                        holder.videoView.stopPlay(false, false, false);
                                        holder.videoView.release(true);
                                        // The activity receives the status object from the map
                                        // rather than a new one, so both share the state recorded
                                        // just above.
                                        JCFullScreenActivity.start(context, position, (VideoPlayStatus) requestConfig.getVideoPlayStatusMap().get(position),
                                                new VideoViewInfo(videoViewInfo.imageUrl, model.video, "", model.getTitle(), "", ""),
                                                new CRFullScreenController(model, requestConfig));
                                    }
                                }

                                @Override
                                public void onPlay() {
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onFullScreenRequest() {
                                }

                                // A tap on the video counts as a click on the entry: the home
                                // listener runs first, then reportClick.
                                @Override
                                public void onVideoClick() {
                                    try {
                                        if (requestConfig.getHomeClickListener() != null) {
                                            requestConfig.getHomeClickListener().onClick(model);
                                        }
                                        reportClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onContinue(boolean goon) {

                                }

                                @Override
                                public void onCanFlackChanged(boolean isCanFlack) {

                                }

                                @Override
                                public void onRelease() {

                                }
                            }, null);
            // The value attachListView returns for the config's list view is stored against this
            // position through putVideoState.
            requestConfig.putVideoState(position, holder.videoView.attachListView(requestConfig.getListView()));

            // checkAutoPlay receives the first visible position, this entry's adPosition and the
            // last visible position, in that order.
            holder.videoView.checkAutoPlay(firstVisibleItemPosition, adPosition, lastVisibleItemPosition);
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (requestConfig.getHomeClickListener() != null) {
                            requestConfig.getHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页图文模版
     */
    public void bindHomeImageItem(Context context, final CRRequestConfig
            requestConfig, HomeItemCRManager.ViewHolder holder, View convertView,
                                  ViewGroup parent, final OnCRRemoveListener listener, final int
                                          imageContainerWidth, int spaceSize, int normalHeigth, int
                                          avatarWidth, int adPosition, int lastVisibleItemPosition,
                                  int firstVisibleItemPosition) {
        // Home image-text entry. Unlike bindHomeItem, it places the content container in a
        // RelativeLayout. For the small image, it sizes the text area by how many lines the title
        // needs.
        try {
            reportShow(requestConfig);
            //用户头像
            if (requestConfig.isHideAvatar()) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                    ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                    if (size != null) {//大图加动图踢纵横比
                        painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                    }
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                } else {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                }
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getTitle());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            //首页和大cr一样，配置了字后也会显示icon
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                holder.adTagText.setVisibility(View.INVISIBLE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            // This cast requires a RelativeLayout parent, unlike the LinearLayout cast in
            // bindHomeItem; a mismatch throws into the catch.
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentContainer
                    .getLayoutParams();
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//恢复初始高度

            // The tag row is reset to full width on every bind; only the two-line small-image case
            // narrows it again.
            ViewGroup.LayoutParams imageLayoutParams = holder.imageTagLayout.getLayoutParams();
            imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.contentText.setMaxLines(2);//恢复初始最大行数
            // The default is 6dp of padding under the text, and the no-picture and small-picture
            // branches set it back to 0.
            holder.contentText.setPadding(0, 0, 0, DeviceUtils.dip2px(context, 6.0F));
            holder.imageTagLayout.setPadding(0, 0, 0, 0);
            // Styles follow bindHomeItem: -1 no picture, 5 small picture, 3 grid, anything else
            // large picture.
            if (model.image_style == -1) {
                //无图CR
                holder.contentText.setPadding(0, 0, 0, 0);
                holder.imageLayout.setVisibility(View.GONE);
                holder.smallImageLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            } else if (model.image_style == 5) {//小图
                holder.contentText.setPadding(0, 0, 0, 0);
                holder.contentText.setMaxLines(3);

                holder.imageGrid.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                if (model.images != null && model.images.size() > 0) {
                    final String url = model.images.get(0);
                    holder.smallImageLayout.setVisibility(View.VISIBLE);
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                            .setPaddingTop(SkinManager.getInstance().getColor(R.color.white_an))
                            .setBlurRadius(SkinManager.getInstance().getColor(R.color.black_f))
                            .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    ImageSize size = UrlUtil.getImageSize(url);
                    if (size != null) {//大图加动图踢纵横比
                        int modelWidth = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3;
                        painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                    }
                    FrescoPainter.getInstance().display(holder.smallImage, painterPen);

                    // Width left for the text beside the small image. For example, a 1000px
                    // container, a spaceSize of 300px and 30px for 10dp leave 670px to measure the
                    // title against.
                    int maxWidth = imageContainerWidth - spaceSize - DeviceUtils.dip2px(context, 10.0F);
                    // A title that fits in two lines makes the text area 17dp shorter than
                    // normalHeigth and narrows the tag row to the measured width with 5dp right
                    // padding. A longer title gets normalHeigth plus 4dp.
                    if (ViewUtil.getLineCount(holder.contentText, model.getTitle(), maxWidth) <= 2) {
                        contentParams.height = normalHeigth - DeviceUtils.dip2px(context, 17.0F);
                        imageLayoutParams.width = maxWidth;
                        holder.imageTagLayout.setPadding(0, 0, DeviceUtils.dip2px(context, 5.0F), 0);
                    } else {
                        contentParams.height = normalHeigth + DeviceUtils.dip2px(context, 4.0F);
                    }
                } else {
                    holder.smallImageLayout.setVisibility(View.GONE);
                }
            } else if (model.image_style == 3) {// 普通图（底部）
                holder.imageLayout.setVisibility(View.GONE);
                holder.smallImageLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<>();
                if (model.images != null) {
                    images.addAll(model.images);
                }
                // Both adapter flags are true for this template, unlike the other grids in this
                // class.
                GridViewAdapter adapter = new GridViewAdapter(context, images, true, true);
                holder.imageGrid.setTouch(true);
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (requestConfig.getHomeClickListener() != null) {
                                requestConfig.getHomeClickListener().onClick(model);
                            }
                            reportClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.imageGrid.setAdapter(adapter);
            } else {
                //大图
                holder.smallImageLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                if (model.images != null && model.images.size() > 0) {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    String url = model.images.get(0);
                    loadImage(url, holder.image, new ImageSize(640, 264), imageContainerWidth, false);

                } else {
                    holder.imageLayout.setVisibility(View.GONE);
                }
            }

            // Both params objects are applied after the branches, so the resets and any
            // small-image changes land together.
            holder.contentContainer.setLayoutParams(contentParams);
            holder.imageTagLayout.setLayoutParams(imageLayoutParams);
            /**
             * 点击事件
             */
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getHomeClickListener() != null) {
                            requestConfig.getHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页视频模版（文案带底部间距）
     */
    public void bindHomeVideoItemWide(Context context, final CRRequestConfig requestConfig, final HomeItemCRManager.ViewHolder holder, View convertView, ViewGroup parent, final OnCRRemoveListener listener, final int imageContainerWidth, int avatarWidth, int adPosition, int lastVisibleItemPosition,
                                      int firstVisibleItemPosition) {
        // Same as bindHomeVideoItem, except that a 6dp bottom padding is applied under the title
        // inside the branch where a title is present.
        try {
            reportShow(requestConfig);
            //用户头像
            if (requestConfig.isHideAvatar()) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                    ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                    if (size != null) {//大图加动图踢纵横比
                        painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                    }
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                } else {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                }
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getTitle());
                holder.contentText.setPadding(0, 0, 0, DeviceUtils.dip2px(context, 6.0F));
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            //首页和大cr一样，配置了字后也会显示icon
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                holder.adTagText.setVisibility(View.INVISIBLE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);

            // Play state is keyed only by position, so any video template bound at this position
            // with the same requestConfig shares one status object.
            if (requestConfig.getVideoPlayStatusMap().get(this.position) == null) {
                //构建一个播放信息对象，该对象保存当前的播放状态并在全屏时传递到全屏activity中
                VideoPlayStatus videoPlayStatus = new VideoPlayStatus(context, requestConfig
                        .getVideoPlayConfig());
                requestConfig.getVideoPlayStatusMap().put(this.position, videoPlayStatus);
            }
            String imgUrl = "";
            if (model.images != null && model.images.size() > 0) {
                imgUrl = model.images.get(0);
            }

            ImageSize imageSize = UrlUtil.getImageSize(imgUrl);
            // Same 640x360 fallback as bindHomeVideoItem; a 720px container gives 720*360/640 =
            // 405px high.
            if (imageSize == null || !model.source.equals("myad")) {
                imageSize = new ImageSize(640, 360);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoView
                    .getLayoutParams();
            layoutParams.width = imageContainerWidth;
            layoutParams.height = imageContainerWidth * imageSize.getHeight() / imageSize
                    .getWidth();
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVisibility(View.VISIBLE);

            final VideoViewInfo videoViewInfo = new VideoViewInfo(imgUrl, model.video, "",
                    "", model.video_finish_title, "");
            holder.videoView
                    .setUp(position, 0, false, true, (VideoPlayStatus) requestConfig
                                    .getVideoPlayStatusMap().get(position), videoViewInfo,
                            new VideoViewSetInfo(true, true, false, true, false,
                                    layoutParams.width, layoutParams.height), requestConfig,
                            model, new ViewListener() {

                                @Override
                                public void onFullScreenClick() {
                                    //全屏时停止原本视频，并记录播放状态保存到全屏播放状态中
                                    if (holder.videoView.isPlaying()) {
                                        ((VideoPlayStatus) requestConfig
                                                .getVideoPlayStatusMap().get(position)).setIsPlaying(false);
                                        holder.videoView.stopPlay(false, false, false);
                                        holder.videoView.release(true);
                                        JCFullScreenActivity.start(context, position, (VideoPlayStatus) requestConfig.getVideoPlayStatusMap().get(position),
                                                new VideoViewInfo(videoViewInfo.imageUrl, model.video, "", model.getTitle(), "", ""),
                                                new CRFullScreenController(model, requestConfig));
                                    }
                                }

                                @Override
                                public void onPlay() {
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onFullScreenRequest() {
                                }

                                @Override
                                public void onVideoClick() {
                                    try {
                                        if (requestConfig.getHomeClickListener() != null) {
                                            requestConfig.getHomeClickListener().onClick(model);
                                        }
                                        reportClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onContinue(boolean goon) {

                                }

                                @Override
                                public void onCanFlackChanged(boolean isCanFlack) {

                                }

                                @Override
                                public void onRelease() {

                                }
                            }, null);
            requestConfig.putVideoState(position, holder.videoView.attachListView(requestConfig.getListView()));

            holder.videoView.checkAutoPlay(firstVisibleItemPosition, adPosition, lastVisibleItemPosition);
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (requestConfig.getHomeClickListener() != null) {
                            requestConfig.getHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页视频模版（无文案）
     */
    public void bindHomeVideoItemCompact(final Context context, final CRRequestConfig requestConfig, final HomeItemCRManager.ViewHolder holder, View convertView, ViewGroup parent, final OnCRRemoveListener listener, final int imageContainerWidth, int avatarWidth, int adPosition, int lastVisibleItemPosition,
                                         int firstVisibleItemPosition) {
        // Video-only home entry: the text is hidden, no icon is loaded and the tag text is always
        // shown; the player setup differs from bindHomeVideoItem in its flags and video info.
        try {
            reportShow(requestConfig);
            //用户头像
            if (requestConfig.isHideAvatar()) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                    ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                    if (size != null) {//大图加动图踢纵横比
                        painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                    }
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                } else {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                }
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            holder.contentText.setVisibility(View.GONE);
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            // Forced visible on every bind, because this template never uses the icon path that
            // hides the tag.
            holder.adTagText.setVisibility(View.VISIBLE);
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);

            if (requestConfig.getVideoPlayStatusMap().get(this.position) == null) {
                //构建一个播放信息对象，该对象保存当前的播放状态并在全屏时传递到全屏activity中
                VideoPlayStatus videoPlayStatus = new VideoPlayStatus(context, requestConfig
                        .getVideoPlayConfig());
                requestConfig.getVideoPlayStatusMap().put(this.position, videoPlayStatus);
            }
            // First image or an empty string, chosen inline in one expression.
            String imgUrl = model.images != null && model.images.size() > 0 ? model.images.get(0) : "";

            // The size is always 640x360 here, with no URL or source check, so a 1080px container
            // always gives 607px.
            ImageSize imageSize = new ImageSize(640, 360);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoView
                    .getLayoutParams();
            layoutParams.width = imageContainerWidth;
            layoutParams.height = imageContainerWidth * imageSize.getHeight() / imageSize
                    .getWidth();
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVisibility(View.VISIBLE);

            // Unlike the other home video templates, the title goes in the fourth slot and the
            // finish-title slot is empty.
            final VideoViewInfo videoViewInfo = new VideoViewInfo(imgUrl, model.video, "",
                    model.getTitle(), "", "");
            // The fourth setUp flag is false here, and VideoViewSetInfo uses a different flag
            // pattern from bindHomeVideoItem.
            holder.videoView
                    .setUp(position, 0, false, false, (VideoPlayStatus) requestConfig
                                    .getVideoPlayStatusMap().get(position), videoViewInfo,
                            new VideoViewSetInfo(true, false, true, false, false,
                                    layoutParams.width, layoutParams.height), requestConfig,
                            model, new ViewListener() {

                                @Override
                                public void onFullScreenClick() {
                                    //全屏时停止原本视频，并记录播放状态保存到全屏播放状态中
                                    if (holder.videoView.isPlaying()) {
                                        ((VideoPlayStatus) requestConfig
                                                .getVideoPlayStatusMap().get(position)).setIsPlaying(false);
                                        holder.videoView.stopPlay(false, false, false);
                                        holder.videoView.release(true);
                                        JCFullScreenActivity.start(context, position, (VideoPlayStatus) requestConfig.getVideoPlayStatusMap().get(position),
                                                new VideoViewInfo(videoViewInfo.imageUrl, model.video, "", model.getTitle(), "", ""),
                                                new CRFullScreenController(model, requestConfig));
                                    }
                                }

                                @Override
                                public void onPlay() {
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onFullScreenRequest() {
                                }

                                @Override
                                public void onVideoClick() {
                                    try {
                                        if (requestConfig.getHomeClickListener() != null) {
                                            requestConfig.getHomeClickListener().onClick(model);
                                        }
                                        reportClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onContinue(boolean goon) {

                                }

                                @Override
                                public void onCanFlackChanged(boolean isCanFlack) {

                                }

                                @Override
                                public void onRelease() {

                                }
                            }, null);
            requestConfig.putVideoState(position, holder.videoView.attachListView(requestConfig.getListView()));

            holder.videoView.checkAutoPlay(firstVisibleItemPosition, adPosition, lastVisibleItemPosition);
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (requestConfig.getHomeClickListener() != null) {
                            requestConfig.getHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home entry that shows only the header, the tag and one large picture; the text is hidden and
     * the tag text always shown.
     */
    public void bindHomeSimpleItem(Context context, final CRRequestConfig requestConfig, HomeItemCRManager.ViewHolder holder, View convertView, ViewGroup parent, final OnCRRemoveListener listener, final int imageContainerWidth, int itemWidth, int imageContianerHeight, int avatarWidth, int adPosition, int lastVisibleItemPosition,
                                   int firstVisibleItemPosition) {
        try {
            reportShow(requestConfig);
            //用户头像
            if (requestConfig.isHideAvatar()) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                    ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                    if (size != null) {//大图加动图踢纵横比
                        painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                    }
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                } else {
                    FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                    FrescoPainter.getInstance().display(holder.avatar, painterPen);
                }
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            holder.contentText.setVisibility(View.GONE);

            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            holder.adTagText.setVisibility(View.VISIBLE);

            // 关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);

            if (model.images != null && model.images.size() > 0) {
                holder.image.setVisibility(View.VISIBLE);
                String url = model.images.get(0);
                // A 640x360 default is used, and true is passed for isNight, so this template
                // always gets the all_black background.
                loadImage(url, holder.image, new ImageSize(640, 360), imageContainerWidth, true);
            } else {
                // Without images the picture view is hidden rather than left showing the previous
                // entry.
                holder.image.setVisibility(View.GONE);
            }
            //cr点击
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getHomeClickListener() != null) {
                            requestConfig.getHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ---------------------------------话题----------------------------------------
     */

    /**
     * 话题列表模版
     */
    public void bindTopicItem(final Context context, final CRRequestConfig requestConfig, final TopicItemCRManager.ViewHolder holder, View convertView, ViewGroup parent, final OnCRRemoveListener listener, int imageContainerWidth, int adPosition, int lastVisibleItemPosition,
                              int firstVisibleItemPosition) {
        // Topic list entry, with no avatar and topLayout hidden. Styles -1 and 0 show no picture,
        // 5 the small image, 3 the grid and any other value the large picture. Both click paths
        // use the topic click listener.
        try {
            reportShow(requestConfig);
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getTitle());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            // Hidden for every entry bound through this template.
            holder.topLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                // Here the tag text is removed with GONE, so unlike the home templates its space
                // collapses while the icon is shown.
                holder.adTagText.setVisibility(View.GONE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.contentContainer
                    .getLayoutParams();
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//恢复初始高度
            holder.contentText.setMaxLines(2);//恢复初始最大行数
            // Both -1 and 0 count as no picture in this template; they reach the final else.
            if (model.image_style != -1 && model.image_style != 0) {
                if (model.image_style == 5) {//小图
                    holder.contentText.setMaxLines(3);
                    holder.imageGrid.setVisibility(View.GONE);
                    holder.image.setVisibility(View.GONE);
                    if (model.images != null && model.images.size() > 0) {
                        // The small-image text height adds 13dp to the third-width, against 11dp
                        // in bindHomeItem. A 1080px container with 36px for 12dp and 39px for 13dp
                        // gives 348 + 39 = 387px.
                        contentParams.height = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3 + DeviceUtils.dip2px(context, 13.0F);
                        String url = model.images.get(0);
                        holder.smallImage.setVisibility(View.VISIBLE);
                        // The small image uses FIT_XY and only the black_f colour, unlike the
                        // FIT_CENTER pen of the home small image.
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                                .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                                .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                        ImageSize size = UrlUtil.getImageSize(url);
                        if (size != null) {
                            int modelWidth = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3;
                            painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                        }
                        FrescoPainter.getInstance().display(holder.smallImage, painterPen);
                    } else {
                        holder.smallImage.setVisibility(View.GONE);
                    }
                } else if (model.image_style == 3) {// 多图
                    holder.image.setVisibility(View.GONE);
                    holder.smallImage.setVisibility(View.GONE);
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    List<String> images = new ArrayList<>();
                    if (model.images != null) {
                        images.addAll(model.images);
                    }
                    // Both adapter flags are false for the topic grid.
                    GridViewAdapter adapter = new GridViewAdapter(context, images, false, false);
                    holder.imageGrid.setTouch(true);
                    holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                if (requestConfig.getTopicClickListener() != null) {
                                    requestConfig.getTopicClickListener().onClick(model);
                                }
                                reportClick();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.imageGrid.setAdapter(adapter);
                } else {
                    //大图
                    holder.smallImage.setVisibility(View.GONE);
                    holder.imageGrid.setVisibility(View.GONE);
                    if (model.images != null && model.images.size() > 0) {
                        String url = model.images.get(0);
                        holder.image.setVisibility(View.VISIBLE);
                        // Records whether the URL carried a size, which decides below whether the
                        // pen gets resize values.
                        boolean hasImageSize = true;
                        ImageSize size = UrlUtil.getImageSize(url);
                        if (size == null) {
                            hasImageSize = false;
                            // A missing URL size falls back by source: "myad" gets 640x200 and
                            // anything else 640x300. With a 1080px container that is 337px or
                            // 506px high.
                            if ("myad".equals(model.source)) {//广告图
                                size = new ImageSize(640, 200);
                            } else {
                                size = new ImageSize(640, 300);
                            }
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
                                .getLayoutParams();
                        layoutParams.width = imageContainerWidth;
                        // The height always follows the chosen size's ratio with no cap, unlike
                        // loadImage, so a very tall URL size gives a very tall view.
                        layoutParams.height = imageContainerWidth * size.getHeight() / size.getWidth();
                        holder.image.setLayoutParams(layoutParams);
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                                .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                                .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                        if (hasImageSize) {
                            // The decode size equals the view size only when the URL carried one;
                            // otherwise the pen is displayed without resize values.
                            painterPen.setResizeWidth(imageContainerWidth).setResizeHeight(imageContainerWidth * size.getHeight() / size.getWidth());
                        }
                        FrescoPainter.getInstance().display(holder.image, painterPen);
                    } else {
                        holder.image.setVisibility(View.GONE);
                    }
                }
            } else {
                //无图CR
                holder.image.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            }
            holder.contentContainer.setLayoutParams(contentParams);
            /**
             * 点击事件
             */
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getTopicClickListener() != null) {
                            requestConfig.getTopicClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 话题列表视频模版
     */
    public void bindTopicVideoItem(final Context context, final CRRequestConfig requestConfig, final TopicItemCRManager.ViewHolder holder, View convertView, ViewGroup parent, final OnCRRemoveListener listener, int imageContainerWidth, int adPosition, int lastVisibleItemPosition,
                                   int firstVisibleItemPosition) {
        // Topic list video entry. Full screen is handled in onFullScreenRequest while
        // onFullScreenClick stays empty, which is the reverse of the home video templates. The
        // fallback size is 640x300.
        try {
            reportShow(requestConfig);
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getTitle());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            holder.topLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                holder.adTagText.setVisibility(View.GONE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);

            if (requestConfig.getVideoPlayStatusMap().get(this.position) == null) {
                //构建一个播放信息对象，该对象保存当前的播放状态并在全屏时传递到全屏activity中
                VideoPlayStatus videoPlayStatus = new VideoPlayStatus(context, requestConfig
                        .getVideoPlayConfig());
                requestConfig.getVideoPlayStatusMap().put(this.position, videoPlayStatus);
            }
            String imgUrl = "";
            if (model.images != null && model.images.size() > 0) {
                imgUrl = model.images.get(0);
            }

            ImageSize imageSize = UrlUtil.getImageSize(imgUrl);
            if (imageSize == null || !model.source.equals("myad")) {
                // The fallback here is 640x300, so a 1080px container gives 1080*300/640 = 506px
                // high.
                imageSize = new ImageSize(640, 300);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoView
                    .getLayoutParams();
            layoutParams.width = imageContainerWidth;
            layoutParams.height = imageContainerWidth * imageSize.getHeight() / imageSize.getWidth();
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVisibility(View.VISIBLE);

            final VideoViewInfo videoViewInfo = new VideoViewInfo(imgUrl, model.video, "",
                    "", model.video_finish_title, "");
            // The third setUp flag is true and VideoViewSetInfo starts with false, both unlike the
            // home video templates.
            holder.videoView
                    .setUp(position, 0, true, true, (VideoPlayStatus) requestConfig
                                    .getVideoPlayStatusMap().get(position), videoViewInfo,
                            new VideoViewSetInfo(false, true, false, true, false,
                                    layoutParams.width, layoutParams.height), requestConfig,
                            model, new ViewListener() {

                                @Override
                                public void onFullScreenClick() {
                                }

                                @Override
                                public void onPlay() {
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }

                                // Same stop, release and hand-over sequence as the home templates,
                                // reached through this callback instead of onFullScreenClick.
                                @Override
                                public void onFullScreenRequest() {
                                    //全屏时停止原本视频，并记录播放状态保存到全屏播放状态中
                                    if (holder.videoView.isPlaying()) {
                                        ((VideoPlayStatus) requestConfig
                                                .getVideoPlayStatusMap().get(position)).setIsPlaying(false);
                                        holder.videoView.stopPlay(false, false, false);
                                        holder.videoView.release(true);
                                        JCFullScreenActivity.start(context, position, (VideoPlayStatus) requestConfig.getVideoPlayStatusMap().get(position),
                                                new VideoViewInfo(videoViewInfo.imageUrl, model.video, "", model.getTitle(), "", ""),
                                                new CRFullScreenController(model, requestConfig));
                                    }
                                }

                                @Override
                                public void onVideoClick() {
                                    try {
                                        if (requestConfig.getTopicClickListener() != null) {
                                            // Video taps go to the topic listener and are then
                                            // reported as clicks.
                                            requestConfig.getTopicClickListener().onClick(model);
                                        }
                                        reportClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onContinue(boolean goon) {

                                }

                                @Override
                                public void onCanFlackChanged(boolean isCanFlack) {

                                }

                                @Override
                                public void onRelease() {

                                }
                            }, null);
            requestConfig.putVideoState(position, holder.videoView.attachListView(requestConfig.getListView()));

            holder.videoView.checkAutoPlay(firstVisibleItemPosition, adPosition, lastVisibleItemPosition);
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (requestConfig.getTopicClickListener() != null) {
                            requestConfig.getTopicClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 话题详情模版
     */
    public void bindTopicDetailItem(final Context context, final CRRequestConfig requestConfig, TopicDetailItemCRManager manager,
                                    TopicDetailItemCRManager.ViewHolder holder, int itemPosition, View convertView, ViewGroup parent, OnCRRemoveListener listener,
                                    int imageContainerWidth, int avatarWidth, int adPosition, int lastVisibleItemPosition, int firstVisibleItemPosition) {
        // Topic detail entry. The row whose itemPosition equals manager.detailPosition shows the
        // full content with an optional download row. Otherwise image_style 0 shows one large
        // picture and any other style a grid. Both click handlers may defer the click report until
        // a download starts.
        try {
            reportShow(requestConfig);
            //用户头像、昵称
            if (model.user != null) {
                // The avatar is shown only for a non-empty URL. With a user but no URL it is
                // hidden, and the name is still set.
                if (!StringUtils.isEmpty(model.user.avatar)) {
                    holder.avatar.setVisibility(View.VISIBLE);
                    if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                        if (UrlUtil.getImageSize(model.user.avatar) != null) {
                            // A fixed 40dp square decode size is used here instead of the
                            // avatarWidth argument.
                            painterPen.setResizeWidth(DeviceUtils.dip2px(context, 40.0F)).setResizeHeight(DeviceUtils.dip2px(context, 40.0F));
                        }
                        FrescoPainter.getInstance().display(holder.avatar, painterPen);
                    } else {
                        FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                        FrescoPainter.getInstance().display(holder.avatar, painterPen);
                    }
                } else {
                    holder.avatar.setVisibility(View.GONE);
                }
                // screen_name is set as it stands, with no fallback name in this template.
                holder.nameText.setText(model.user.screen_name);
            } else {
                // Without a user the avatar is hidden and nameText is not touched at all.
                holder.avatar.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            //标题
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(model.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            // The handler goes on container, not adContainer, and it decides how the click is
            // reported before calling the detail listener.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //下载类cr在开始下载时才上报点击
                        if (model.image_style == 4 && NetWorkStatusUtil.isNetworkAvailable(context) && !NetWorkStatusUtil.isWifi(context)
                                && model.type == 4) {
                            // For image_style 4 and type 4 on a connected non-wifi network, the
                            // click is not reported now. A DownloadReceiver waits for a
                            // DOWNLOAD_START event whose URL contains model.attr_text, reports the
                            // click then and calls unregister(). In every other case the click is
                            // reported at once.
                            new DownloadReceiver(context) {
                                @Override
                                public void onDownloadStatus(DownloadStatus status, DownloadConfig downloadConfig) {
                                    // Events with another status, a null URL or a URL without
                                    // attr_text are ignored by this receiver.
                                    if (status == DownloadStatus.DOWNLOAD_START && downloadConfig.url != null
                                            && downloadConfig.url.contains(model.attr_text)) {
                                        reportClick();
                                        unregister();
                                    }
                                }
                            };
                        } else {
                            reportClick();
                        }
                        // The detail listener runs after the report decision in both cases; if
                        // that listener starts the download, the receiver created above already
                        // exists.
                        if (requestConfig.getTopicDetailClickListener() != null) {
                            requestConfig.getTopicDetailClickListener().onClick(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // detailPosition is read from the manager, so only the row it names gets the full
            // content layout.
            if (itemPosition == manager.detailPosition) {
                if (!StringUtils.isEmpty(model.getContent())) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(model.getContent());
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }
                // The download row appears only for image_style 4.
                if (model.image_style == 4) {
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadLayout.setVisibility(View.GONE);
                }
                // Only a non-null, non-empty first URL is shown; otherwise the picture's
                // visibility is left as it was.
                if (model.images != null && model.images.size() != 0) {
                    String url = model.images.get(0);
                    if (url != null && !url.equals("")) {
                        holder.image.setVisibility(View.VISIBLE);
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                                .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                                .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                        ImageSize size = UrlUtil.getImageSize(url);
                        if (size != null) {
                            // The decode height is a third of the container minus 12dp, and the
                            // view's own layout params are not changed in this branch.
                            int modelWidth = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3;
                            painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                        }
                        FrescoPainter.getInstance().display(holder.image, painterPen);
                    }
                }
            } else if (model.image_style == 0) {
                // Outside the detail row, image_style 0 shows one full-width picture and hides the
                // grid.
                holder.image.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                if (model.images != null && model.images.size() != 0) {
                    String url = model.images.get(0);
                    if (url != null && !url.equals("")) {
                        boolean hasImageSize = true;
                        ImageSize size = UrlUtil.getImageSize(url);
                        if (size == null) {
                            hasImageSize = false;
                            // A missing URL size falls back to 640x300, so a 1080px container
                            // gives a view 506px high.
                            size = new ImageSize(640, 300);
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image
                                .getLayoutParams();
                        layoutParams.width = imageContainerWidth;
                        layoutParams.height = imageContainerWidth * size.getHeight() / size.getWidth();
                        // The params were changed in place, so requestLayout is enough to apply
                        // them; the cast above requires a LinearLayout parent.
                        holder.image.requestLayout();
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                                .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                                .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                        if (hasImageSize) {
                            painterPen.setResizeWidth(layoutParams.width).setResizeHeight(layoutParams.height);
                        }
                        FrescoPainter.getInstance().display(holder.image, painterPen);
                    }
                }
            } else {
                // Any other style shows the grid, and its cells get the same deferred-report logic
                // as the container.
                holder.image.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<>();
                if (model.images != null) {
                    // Copies each URL in order, nulls included, into a new list for the adapter.
                    for (String url : model.images) {
                        images.add(url);
                    }
                }
                GridViewAdapter adapter = new GridViewAdapter(context, images, false, false);
                holder.imageGrid.setTouch(true);
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Same condition and receiver as the container handler, so a cell tap
                            // on a download entry off wifi also waits for the download to start.
                            if (model.image_style == 4 && NetWorkStatusUtil.isNetworkAvailable(context) && !NetWorkStatusUtil.isWifi(context)
                                    && model.type == 4) {
                                new DownloadReceiver(context) {
                                    @Override
                                    public void onDownloadStatus(DownloadStatus status, DownloadConfig downloadConfig) {
                                        if (status == DownloadStatus.DOWNLOAD_START && downloadConfig.url != null
                                                && downloadConfig.url.contains(model.attr_text)) {
                                            reportClick();
                                            unregister();
                                        }
                                    }
                                };
                            } else {
                                reportClick();
                            }
                            if (requestConfig.getTopicDetailClickListener() != null) {
                                requestConfig.getTopicDetailClickListener().onClick(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.imageGrid.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 话题详情视频模版
     */
    public void bindTopicDetailVideoItem(final Context context, final CRRequestConfig requestConfig, TopicDetailItemCRManager manager,
                                         final TopicDetailItemCRManager.ViewHolder holder, int itemPosition, View convertView, ViewGroup parent, OnCRRemoveListener listener,
                                         int imageContainerWidth, int avatarWidth, int adPosition, int lastVisibleItemPosition, int firstVisibleItemPosition) {
        // Topic detail video entry, with the same header and container click as
        // bindTopicDetailItem, followed by the video player. Video taps report the click at once,
        // without the download check the container uses.
        try {
            reportShow(requestConfig);
            //用户头像、昵称
            if (model.user != null) {
                if (!StringUtils.isEmpty(model.user.avatar)) {
                    holder.avatar.setVisibility(View.VISIBLE);
                    if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                        if (UrlUtil.getImageSize(model.user.avatar) != null) {
                            painterPen.setResizeWidth(DeviceUtils.dip2px(context, 40.0F)).setResizeHeight(DeviceUtils.dip2px(context, 40.0F));
                        }
                        FrescoPainter.getInstance().display(holder.avatar, painterPen);
                    } else {
                        FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                        FrescoPainter.getInstance().display(holder.avatar, painterPen);
                    }
                } else {
                    holder.avatar.setVisibility(View.GONE);
                }
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.avatar.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            //标题
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(model.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //下载类cr在开始下载时才上报点击
                        if (model.image_style == 4 && NetWorkStatusUtil.isNetworkAvailable(context) && !NetWorkStatusUtil.isWifi(context)
                                && model.type == 4) {
                            new DownloadReceiver(context) {
                                @Override
                                public void onDownloadStatus(DownloadStatus status, DownloadConfig downloadConfig) {
                                    if (status == DownloadStatus.DOWNLOAD_START && downloadConfig.url != null
                                            && downloadConfig.url.contains(model.attr_text)) {
                                        reportClick();
                                        unregister();
                                    }
                                }
                            };
                        } else {
                            reportClick();
                        }
                        if (requestConfig.getTopicDetailClickListener() != null) {
                            requestConfig.getTopicDetailClickListener().onClick(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (requestConfig.getVideoPlayStatusMap().get(this.position) == null) {
                //构建一个播放信息对象，该对象保存当前的播放状态并在全屏时传递到全屏activity中
                VideoPlayStatus videoPlayStatus = new VideoPlayStatus(context, requestConfig
                        .getVideoPlayConfig());
                requestConfig.getVideoPlayStatusMap().put(this.position, videoPlayStatus);
            }
            String imgUrl = "";
            if (model.images != null && model.images.size() > 0) {
                imgUrl = model.images.get(0);
            }

            ImageSize imageSize = UrlUtil.getImageSize(imgUrl);
            if (imageSize == null || !model.source.equals("myad")) {
                imageSize = new ImageSize(640, 300);
            }
            // LinearLayout params here, unlike the RelativeLayout casts in the other video
            // templates; the fallback size is 640x300.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.videoView
                    .getLayoutParams();
            layoutParams.width = imageContainerWidth;
            layoutParams.height = imageContainerWidth * imageSize.getHeight() / imageSize.getWidth();
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVisibility(View.VISIBLE);

            final VideoViewInfo videoViewInfo = new VideoViewInfo(imgUrl, model.video, "",
                    "", model.video_finish_title, "");
            // Same flags as bindTopicVideoItem; full screen again goes through
            // onFullScreenRequest.
            holder.videoView
                    .setUp(position, 0, true, true, (VideoPlayStatus) requestConfig
                                    .getVideoPlayStatusMap().get(position), videoViewInfo,
                            new VideoViewSetInfo(false, true, false, true, false,
                                    layoutParams.width, layoutParams.height), requestConfig,
                            model, new ViewListener() {

                                @Override
                                public void onFullScreenClick() {
                                }

                                @Override
                                public void onPlay() {
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onFullScreenRequest() {
                                    //全屏时停止原本视频，并记录播放状态保存到全屏播放状态中
                                    if (holder.videoView.isPlaying()) {
                                        ((VideoPlayStatus) requestConfig
                                                .getVideoPlayStatusMap().get(position)).setIsPlaying(false);
                                        holder.videoView.stopPlay(false, false, false);
                                        holder.videoView.release(true);
                                        JCFullScreenActivity.start(context, position, (VideoPlayStatus) requestConfig.getVideoPlayStatusMap().get(position),
                                                new VideoViewInfo(videoViewInfo.imageUrl, model.video, "", model.getTitle(), "", ""),
                                                new CRFullScreenController(model, requestConfig));
                                    }
                                }

                                @Override
                                public void onVideoClick() {
                                    try {
                                        if (requestConfig.getTopicDetailClickListener() != null) {
                                            requestConfig.getTopicDetailClickListener().onClick(model);
                                        }
                                        // Reported here whatever the image_style or network,
                                        // unlike the container handler's deferred path.
                                        reportClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onContinue(boolean goon) {

                                }

                                @Override
                                public void onCanFlackChanged(boolean isCanFlack) {

                                }

                                @Override
                                public void onRelease() {

                                }
                            }, null);
            requestConfig.putVideoState(position, holder.videoView.attachListView(requestConfig.getListView()));

            // No adContainer handler is set in this template; taps outside the video reach the
            // container handler installed above.
            holder.videoView.checkAutoPlay(firstVisibleItemPosition, adPosition, lastVisibleItemPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ---------------------------------社区首页----------------------------------------
     */

    public void bindCommunityHomeItem(final Context context, final CRRequestConfig requestConfig, final CommunityHomeItemCRManager.ViewHolder holder, View convertView,
                                      ViewGroup parent, OnCRRemoveListener listener, int imageContainerWidth, int avatarWidth, int itemWidth, int adPosition, int lastVisibleItemPosition,
                                      int firstVisibleItemPosition) {
        // Community home entry with the picture layout chosen by image_style. The avatar is always
        // loaded, and both click paths use the community home listener.
        try {
            reportShow(requestConfig);
            //用户头像
            if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                // There is no isHideAvatar check here, so the avatar is loaded on every bind and
                // its visibility is never changed.
                FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                if (UrlUtil.getImageSize(model.user.avatar) != null) {
                    painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                }
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            } else {
                FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getTitle());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                holder.adTagText.setVisibility(View.INVISIBLE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.contentContainer
                    .getLayoutParams();
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//恢复初始高度
            holder.contentText.setMaxLines(2);//恢复初始最大行数
            // Styles: -1 no picture, 5 small picture, 3 grid, anything else large picture.
            if (model.image_style == -1) {
                //无图CR
                holder.image.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            } else if (model.image_style == 5) {//小图
                holder.contentText.setMaxLines(3);
                holder.imageGrid.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                if (model.images != null && model.images.size() > 0) {
                    // The small-image text height adds 14dp. With 36px for 12dp, 42px for 14dp and
                    // a 1080px container, it is 348 + 42 = 390px.
                    contentParams.height = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3 + DeviceUtils.dip2px(context, 14.0F);
                    String url = model.images.get(0);
                    holder.smallImage.setVisibility(View.VISIBLE);
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                            .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                            .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                    ImageSize size = UrlUtil.getImageSize(url);
                    if (size != null) {
                        int modelWidth = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3;
                        painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                    }
                    FrescoPainter.getInstance().display(holder.smallImage, painterPen);
                } else {
                    holder.smallImage.setVisibility(View.GONE);
                }
            } else if (model.image_style == 3) {// 多图
                holder.image.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<>();
                if (model.images != null) {
                    images.addAll(model.images);
                }
                GridViewAdapter adapter = new GridViewAdapter(context, images, false, false);
                holder.imageGrid.setTouch(true);
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (requestConfig.getCommunityHomeClickListener() != null) {
                                requestConfig.getCommunityHomeClickListener().onClick(model);
                            }
                            reportClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.imageGrid.setAdapter(adapter);
            } else {
                //大图
                holder.smallImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                // The large picture is made visible before the image check and hidden again below
                // when there are none.
                holder.image.setVisibility(View.VISIBLE);
                if (model.images != null && model.images.size() > 0) {
                    String url = model.images.get(0);
                    holder.image.setVisibility(View.VISIBLE);
                    boolean hasImageSize = true;
                    ImageSize size = UrlUtil.getImageSize(url);
                    if (size == null) {
                        hasImageSize = false;
                        if ("myad".equals(model.source)) {//广告图
                            size = new ImageSize(640, 200);
                        } else {
                            size = new ImageSize(640, 300);
                        }
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    layoutParams.width = imageContainerWidth;
                    layoutParams.height = imageContainerWidth * size.getHeight() / size.getWidth();
                    holder.image.setLayoutParams(layoutParams);
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                            .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                            .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                    if (hasImageSize) {
                        painterPen.setResizeWidth(layoutParams.width).setResizeHeight(layoutParams.height);
                    }
                    FrescoPainter.getInstance().display(holder.image, painterPen);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
            }
            holder.contentContainer.setLayoutParams(contentParams);
            /**
             * 点击事件
             */
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getCommunityHomeClickListener() != null) {
                            requestConfig.getCommunityHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 社区首页视频模版
     */
    public void bindCommunityHomeVideoItem(final Context context, final CRRequestConfig requestConfig, final CommunityHomeItemCRManager.ViewHolder holder, View convertView,
                                           ViewGroup parent, OnCRRemoveListener listener, int imageContainerWidth, int avatarWidth, int itemWidth, int adPosition, int lastVisibleItemPosition,
                                           int firstVisibleItemPosition) {
        // Community home video entry; the player setup matches bindTopicVideoItem, but taps go to
        // the community home listener.
        try {
            reportShow(requestConfig);
            //用户头像
            if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                if (UrlUtil.getImageSize(model.user.avatar) != null) {
                    painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                }
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            } else {
                FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getTitle());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                holder.adTagText.setVisibility(View.INVISIBLE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.contentText.setText(imageString);
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);

            if (requestConfig.getVideoPlayStatusMap().get(this.position) == null) {
                //构建一个播放信息对象，该对象保存当前的播放状态并在全屏时传递到全屏activity中
                VideoPlayStatus videoPlayStatus = new VideoPlayStatus(context, requestConfig
                        .getVideoPlayConfig());
                requestConfig.getVideoPlayStatusMap().put(this.position, videoPlayStatus);
            }
            String imgUrl = "";
            if (model.images != null && model.images.size() > 0) {
                imgUrl = model.images.get(0);
            }

            ImageSize imageSize = UrlUtil.getImageSize(imgUrl);
            // A 640x300 fallback for every source other than "myad" and for any URL without a
            // size.
            if (imageSize == null || !model.source.equals("myad")) {
                imageSize = new ImageSize(640, 300);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoView
                    .getLayoutParams();
            layoutParams.width = imageContainerWidth;
            layoutParams.height = imageContainerWidth * imageSize.getHeight() / imageSize.getWidth();
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVisibility(View.VISIBLE);

            final VideoViewInfo videoViewInfo = new VideoViewInfo(imgUrl, model.video, "",
                    "", model.video_finish_title, "");
            // Same setUp and VideoViewSetInfo flags as the topic video templates.
            holder.videoView
                    .setUp(position, 0, true, true, (VideoPlayStatus) requestConfig
                                    .getVideoPlayStatusMap().get(position), videoViewInfo,
                            new VideoViewSetInfo(false, true, false, true, false,
                                    layoutParams.width, layoutParams.height), requestConfig,
                            model, new ViewListener() {

                                @Override
                                public void onFullScreenClick() {
                                }

                                @Override
                                public void onPlay() {
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onFullScreenRequest() {
                                    //全屏时停止原本视频，并记录播放状态保存到全屏播放状态中
                                    if (holder.videoView.isPlaying()) {
                                        ((VideoPlayStatus) requestConfig
                                                .getVideoPlayStatusMap().get(position)).setIsPlaying(false);
                                        holder.videoView.stopPlay(false, false, false);
                                        holder.videoView.release(true);
                                        JCFullScreenActivity.start(context, position, (VideoPlayStatus) requestConfig.getVideoPlayStatusMap().get(position),
                                                new VideoViewInfo(videoViewInfo.imageUrl, model.video, "", model.getTitle(), "", ""),
                                                new CRFullScreenController(model, requestConfig));
                                    }
                                }

                                @Override
                                public void onVideoClick() {
                                    try {
                                        if (requestConfig.getCommunityHomeClickListener() != null) {
                                            requestConfig.getCommunityHomeClickListener().onClick(model);
                                        }
                                        reportClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onContinue(boolean goon) {

                                }

                                @Override
                                public void onCanFlackChanged(boolean isCanFlack) {

                                }

                                @Override
                                public void onRelease() {

                                }
                            }, null);
            requestConfig.putVideoState(position, holder.videoView.attachListView(requestConfig.getListView()));

            holder.videoView.checkAutoPlay(firstVisibleItemPosition, adPosition, lastVisibleItemPosition);
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (requestConfig.getCommunityHomeClickListener() != null) {
                            requestConfig.getCommunityHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ---------------------------------搜索----------------------------------------
     */

    /**
     * 搜索词
     */
    public void bindSearchWordsItem(Context context, final CRRequestConfig requestConfig, SearchWordsCRManager.ViewHolder holder, View convertView,
                                    ViewGroup parent) {
        // Search-word entry: tag text, the model's content field, and a click handler on container
        // with the search-words listener. There is no close button.
        try {
            reportShow(requestConfig);
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            // Reads the content field directly instead of getContent(), unlike the other
            // templates.
            holder.contentText.setText(model.content);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getSearchWordsClickListener() != null) {
                            requestConfig.getSearchWordsClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索结果
     */
    public void bindSearchResultItem(Context context, final CRRequestConfig requestConfig, SearchResultCRManager.ViewHolder holder, View convertView,
                                     ViewGroup parent, int imageContainerWidth) {
        // hasImageSize starts false here and becomes true only when the single-picture URL carries
        // a size.
        try {
            boolean hasImageSize = false;
            reportShow(requestConfig);
            //用户名
            if (model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.nameText.setText(model.user.screen_name);
            } else {
                holder.nameText.setText("优品");
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            //标题
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(model.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            //内容
            if (!StringUtils.isEmpty(model.getContent())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getContent());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            holder.topLayout.setVisibility(View.GONE);
            // image_style 0 hides both picture views, 1 shows one picture, and every other value
            // shows the grid.
            if (model.image_style == 0) {
                holder.image.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            } else if (model.image_style == 1) {
                holder.imageGrid.setVisibility(View.GONE);
                String url;
                if (model.images != null && model.images.size() > 0) {
                    url = model.images.get(0);
                } else {
                    url = "";
                }
                // An empty first URL hides the picture instead of loading it.
                if (!StringUtils.isEmpty(url)) {
                    holder.image.setVisibility(View.VISIBLE);
                    ImageSize size = UrlUtil.getImageSize(url);
                    if (size == null) {
                        // "myad" sources default to 640x200 and others to 640x300; a 1080px
                        // container then gives 337px or 506px.
                        if ("myad".equals(model.source)) {//广告图
                            size = new ImageSize(640, 200);
                        } else {
                            size = new ImageSize(640, 300);
                        }
                    } else {
                        hasImageSize = true;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    layoutParams.width = imageContainerWidth;
                    layoutParams.height = imageContainerWidth * size.getHeight() / size.getWidth();
                    holder.image.setLayoutParams(layoutParams);
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                            .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                            .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                    if (hasImageSize) {
                        painterPen.setResizeWidth(layoutParams.width).setResizeHeight(layoutParams.height);
                    }
                    FrescoPainter.getInstance().display(holder.image, painterPen);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<>();
                if (model.images != null) {
                    images.addAll(model.images);
                }
                GridViewAdapter adapter = new GridViewAdapter(context, images, false, false);
                holder.imageGrid.setTouch(true);
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (requestConfig.getSearchResultClickListener() != null) {
                                requestConfig.getSearchResultClickListener().onClick(model);
                            }
                            reportClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.imageGrid.setAdapter(adapter);
            }
            // The bottom row is hidden for every search result entry.
            holder.bottomLayout.setVisibility(View.GONE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getSearchResultClickListener() != null) {
                            requestConfig.getSearchResultClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindCommunityGalleryItem(Context context, CRRequestConfig requestConfig, CommunityGalleryItemCRManager.ViewHolder holder, View convertView,
                                         ViewGroup parent) {
    }

    /**
     * 今日密报
     */
    public void bindTodayTipsItem(Context context, final CRRequestConfig requestConfig, TodayTipsItemCRManager.ViewHolder holder, View convertView,
                                  ViewGroup parent, OnCRRemoveListener listener) {
        // Daily tips entry with title, content, tag, close button and one picture, using the
        // today-tips listener.
        try {
            reportShow(requestConfig);
            // Title and content are set even when null or empty, and their visibility is not
            // changed here.
            holder.titleText.setText(model.getTitle());
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            holder.contentText.setText(model.getContent());
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            if (model.images != null && model.images.size() > 0) {
                String url = model.images.get(0);
                FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url).setWidth(R.drawable.apk_quavolix_two)
                        .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                        .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                ImageSize size = UrlUtil.getImageSize(url);
                if (size != null) {
                    // The decode height is a third of the screen width minus 12dp, not of a
                    // container width. With a 1080px screen and 36px for 12dp, a 200x200 URL size
                    // decodes at 348 by 348.
                    int modelWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 12.0F)) / 3;
                    painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                }
                FrescoPainter.getInstance().display(holder.image, painterPen);
            } else {
                // Without images the built-in drawable replaces any previous picture.
                holder.image.setImageResource(R.drawable.apk_quavolix_two);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getTodayTipsClickListener() != null) {
                            requestConfig.getTodayTipsClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * --------------------------------------孕育首页----------------------------------------------
     */

    /**
     * 孕育首页模版
     */
    public void bindPregnancyItem(FeedsRecyclerAdapter adapter, final Context context, final
    CRRequestConfig requestConfig, PregnancyHomeItemCRManager.ViewHolder holder, final
                                  OnCRRemoveListener listener, int imageContainerWidth) {
        // Pregnancy home entry laid out by content_type. Type 2 shows title and text only, 3 a
        // picture with a corner tag and a close image, 4 a title plus a picture, and any other
        // value title, text and a small rounded icon. After the switch, the tag text, close button
        // and click handler are applied the same way for every type.
        try {
            reportShow(requestConfig);
            final int viewType = model.content_type;
            // The top space is shown for every content type.
            holder.topSpace.setVisibility(View.VISIBLE);
            switch (viewType) {
                case 2:
                    holder.image.setVisibility(View.GONE);
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.contentOne.setVisibility(View.VISIBLE);
                    holder.contentTwo.setVisibility(View.GONE);
                    holder.imageTagText.setVisibility(View.GONE);
                    holder.title.setText(model.getTitle());
                    holder.content.setText(model.getContent());
                    // The icon is hidden in type 2, since only the default branch fills it.
                    holder.icon.setVisibility(View.GONE);
                    break;
                case 3://图片加关闭CR
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.imageTagText.setVisibility(View.VISIBLE);
                    holder.contentOne.setVisibility(View.GONE);
                    holder.contentTwo.setVisibility(View.VISIBLE);
                    // The close image is made visible here, but the has_shut_action check after
                    // the switch hides it again when closing is not allowed.
                    holder.closeImage.setVisibility(View.VISIBLE);
                    holder.imageTagText.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(model.tag_title)) {
                        holder.imageTagText.setText(model.tag_title);
                    } else {
                        holder.imageTagText.setText(R.string.tag_tuiguang_str);
                    }
                    RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) holder
                            .imageTagLayout.getLayoutParams();
                    // Places the tag in a corner of its parent: 1 top-left, 2 top-right, 3
                    // bottom-left, 4 bottom-right, and any other value hides it. Each case clears
                    // the two opposite anchors by setting them to 0, since the same params object
                    // may still hold anchors from an earlier bind.
                    if (model.tips_position == 1) {//左上
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        holder.imageTagText.setVisibility(View.VISIBLE);
                    } else if (model.tips_position == 2) {//右上
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        holder.imageTagText.setVisibility(View.VISIBLE);
                    } else if (model.tips_position == 3) {//左下
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        holder.imageTagText.setVisibility(View.VISIBLE);
                    } else if (model.tips_position == 4) {//右下
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        holder.imageTagText.setVisibility(View.VISIBLE);
                    } else {//默认，不显示
                        holder.imageTagText.setVisibility(View.GONE);
                    }
                    // The params are applied even when the tag is hidden, so the anchors always
                    // match the current tips_position.
                    holder.imageTagLayout.setLayoutParams(tipParams);
                    holder.title.setText(model.getTitle());
                    if (model.images != null && model.images.size() > 0) {
                        String url = model.images.get(0);
                        holder.image.setVisibility(View.VISIBLE);
                        // The background colour comes from the context's resources rather than the
                        // skin manager.
                        holder.image.setBackgroundColor(context.getResources().getColor(R.color.black_i));
                        boolean hasImageSize = true;
                        ImageSize size = UrlUtil.getImageSize(url);
                        if (size == null) {
                            hasImageSize = false;
                            if ("myad".equals(model.source)) {//广告图
                                size = new ImageSize(640, 200);
                            } else {
                                size = new ImageSize(640, 300);
                            }
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
                                .getLayoutParams();
                        layoutParams.width = imageContainerWidth;
                        layoutParams.height = imageContainerWidth * size
                                .getHeight() / size.getWidth();
                        holder.image.setLayoutParams(layoutParams);
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                                .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                                .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                        if (hasImageSize) {//大图加动图踢纵横比
                            painterPen.setResizeWidth(layoutParams.width).setResizeHeight(layoutParams.height);
                        }
                        FrescoPainter.getInstance().display(holder.image, painterPen);

                    } else {
                        holder.image.setVisibility(View.GONE);
                    }
                    /**
                     * 关闭按钮
                     */
                    holder.closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the entry, logs an analytics event, and posts a close for a
                            // new CRModel built from model with content_type 0. model itself keeps
                            // its own content_type.
                            if (listener != null) {
                                listener.onRemove(position);// 删除该条广告位
                            }
                            AnalysisClickAgent.onEvent(context, "hbanner-gb");
                            CRModel closeModel = new CRModel(model);
                            closeModel.content_type = 0;
                            CRController.getInstance().postClose(closeModel, null);
                        }
                    });
                    break;
                case 4:
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.contentOne.setVisibility(View.GONE);
                    holder.contentTwo.setVisibility(View.VISIBLE);
                    // Type 4 never shows the close image.
                    holder.closeImage.setVisibility(View.GONE);
                    holder.imageTagText.setVisibility(View.GONE);
                    holder.title.setText(model.getTitle());
                    if (model.images != null && model.images.size() > 0) {
                        String url = model.images.get(0);
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.setBackgroundColor(context.getResources().getColor(R.color.black_i));
                        boolean hasImageSize = true;
                        ImageSize size = UrlUtil.getImageSize(url);
                        if (size == null) {
                            hasImageSize = false;
                            if ("myad".equals(model.source)) {//广告图
                                size = new ImageSize(640, 200);
                            } else {
                                size = new ImageSize(640, 300);
                            }
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
                                .getLayoutParams();
                        layoutParams.width = imageContainerWidth;
                        layoutParams.height = imageContainerWidth * size
                                .getHeight() / size.getWidth();
                        holder.image.setLayoutParams(layoutParams);
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                                .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                                .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                        if (hasImageSize) {//大图加动图踢纵横比
                            painterPen.setResizeWidth(layoutParams.width).setResizeHeight(layoutParams.height);
                        }
                        FrescoPainter.getInstance().display(holder.image, painterPen);

                    } else {
                        holder.image.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.image.setVisibility(View.GONE);
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.contentOne.setVisibility(View.VISIBLE);
                    holder.contentTwo.setVisibility(View.GONE);
                    holder.imageTagText.setVisibility(View.GONE);
                    holder.title.setText(model.getTitle());
                    holder.content.setText(model.getContent());
                    // The default branch puts the first image in the small icon view rather than
                    // in the large picture view.
                    if (model.images != null && model.images.size() > 0) {
                        String url = model.images.get(0);
                        // Icon pen: the built-in drawable is passed to setWidth and setHeight,
                        // corners are rounded by 5dp, and the background uses FIT_XY.
                        FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url).setWidth(R.drawable
                                .apk_quavolix_four).setHeight(R.drawable.apk_quavolix_four).setCornerRadius
                                (DeviceUtils.dip2px(context, 5.0F))
                                .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                        ImageSize size = UrlUtil.getImageSize(url);
                        if (size != null) {
                            // The decode height is a third of the container minus 12dp, the same
                            // rule as the home small image.
                            int modelWidth = (imageContainerWidth - DeviceUtils.dip2px(context, 12.0F)) / 3;
                            painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                        }
                        FrescoPainter.getInstance().display(holder.icon, painterPen);
                    } else {
                        // With no images the built-in drawable fills the icon.
                        holder.icon.setImageResource(R.drawable.apk_quavolix_four);
                    }
                    holder.icon.setVisibility(View.VISIBLE);
                    break;
            }
            //底部文字提示
            holder.adTagText.setVisibility(View.VISIBLE);
            // The tag text is shown and filled for every content type after the switch.
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            /**
             * 关闭按钮
             */
            if (model.has_shut_action == 1) {
                // Closing allowed: the button is shown and wired to the same remove, analytics
                // event and close post as the type-3 close image.
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onRemove(position);// 删除该条广告位
                        }
                        AnalysisClickAgent.onEvent(context, "hbanner-gb");
                        CRModel closeModel = new CRModel(model);
                        closeModel.content_type = 0;
                        CRController.getInstance().postClose(closeModel, null);
                    }
                });
            } else {
                // Closing not allowed hides both the button and the close image, overriding what
                // the type-3 branch set.
                holder.closeButton.setVisibility(View.GONE);
                holder.closeImage.setVisibility(View.GONE);
            }

            /**
             * 点击事件
             */
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The analytics event is logged before the listener and the click report.
                        AnalysisClickAgent.onEvent(context, "home-tg");
                        if (requestConfig.getPregnancyHomeClickListener() != null) {
                            requestConfig.getPregnancyHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡片模式
     */
    public void bindPregnancyCardItem(Context context, final CRRequestConfig requestConfig,
                                      PregnancyHomeItemCRManager.ViewHolder holder, final
                                      OnCRRemoveListener listener, int imageContainerWidth, int avatarWidth, int adPosition) {
        // Pregnancy home card: a home-style header, text, an optional icon and a picture chosen by
        // image_style, with both click paths going to the pregnancy listener.
        try {
            reportShow(requestConfig);
            //用户头像
            if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                if (size != null) {//大图加动图踢纵横比
                    painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                }
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            } else {
                FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.name.setText(model.user.screen_name);
            } else {
                holder.name.setText("优品");
            }
            //文案
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(model.getTitle());
            } else {
                holder.content.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            // The header row is hidden for every card.
            holder.headerLayout.setVisibility(View.GONE);
            //卡片和大cr一样，配置了字后也会显示icon
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                // With an icon, the tag text is removed with GONE while the icon is put in front
                // of the text.
                holder.adTagText.setVisibility(View.GONE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.content.setText(imageString);
                            holder.content.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.contentContainer
                    .getLayoutParams();
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//恢复初始高度
            holder.content.setPadding(0, 0, 0, 0);
            // Padding is reset on each bind, and only the no-picture style then adds 5dp at the
            // bottom.
            if (model.image_style == -1) {
                //无图CR
                holder.content.setPadding(0, 0, 0, DeviceUtils.dip2px(context, 5.0F));
                holder.image.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            } else if (model.image_style == 5) {//小图

                holder.imageGrid.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                // The small-image text height is fixed at 90dp plus 10dp rather than derived from
                // the container; if dip2px gives 270px and 30px, that is 300px.
                if (model.images != null && model.images.size() > 0) {
                    //文案高度不能超过馒头
                    contentParams.height = DeviceUtils.dip2px(context, 90.0F) + DeviceUtils.dip2px(context, 10.0F);

                    final String url = model.images.get(0);
                    holder.smallImage.setVisibility(View.VISIBLE);
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                            .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                            .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                    ImageSize size = UrlUtil.getImageSize(url);
                    if (size != null) {
                        // The decode height is the same fixed 90dp; with 270px, a 400x300 URL size
                        // decodes at 270*400/300 = 360 wide.
                        int modelWidth = DeviceUtils.dip2px(context, 90.0F);
                        painterPen.setResizeWidth(modelWidth * size.getWidth() / size.getHeight()).setResizeHeight(modelWidth);
                    }
                    FrescoPainter.getInstance().display(holder.smallImage, painterPen);
                } else {
                    holder.smallImage.setVisibility(View.GONE);
                }
            } else if (model.image_style == 3) {// 普通图（底部）
                holder.image.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<>();
                if (model.images != null) {
                    images.addAll(model.images);
                }
                GridViewAdapter adapter = new GridViewAdapter(context, images, false, false);
                holder.imageGrid.setTouch(true);
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (requestConfig.getPregnancyHomeClickListener() != null) {
                                requestConfig.getPregnancyHomeClickListener().onClick(model);
                            }
                            reportClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.imageGrid.setAdapter(adapter);
            } else {
                //大图
                holder.smallImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                if (model.images != null && model.images.size() > 0) {
                    String url = model.images.get(0);
                    holder.image.setVisibility(View.VISIBLE);
                    boolean hasImageSize = true;
                    ImageSize size = UrlUtil.getImageSize(url);
                    if (size == null) {
                        hasImageSize = false;
                        // A missing URL size falls back to 640x200 for "myad" and 640x300
                        // otherwise.
                        if ("myad".equals(model.source)) {//广告图
                            size = new ImageSize(640, 200);
                        } else {
                            size = new ImageSize(640, 300);
                        }
                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    layoutParams.width = imageContainerWidth;
                    layoutParams.height = imageContainerWidth * size
                            .getHeight() / size.getWidth();
                    holder.image.setLayoutParams(layoutParams);
                    FrescoPainterPen painterPen = FrescoPainterPen.fromUri(url)
                            .setPaddingTop(SkinManager.getInstance().getColor(R.color.black_f))
                            .setBackgroundScaleType(ScalingUtils.ScaleType.FIT_XY);
                    if (hasImageSize) {//大图加动图踢纵横比
                        painterPen.setResizeWidth(layoutParams.width).setResizeHeight(layoutParams.height);
                    }
                    FrescoPainter.getInstance().display(holder.image, painterPen);

                } else {
                    holder.image.setVisibility(View.GONE);
                }
            }

            holder.contentContainer.setLayoutParams(contentParams);
            /**
             * 点击事件
             */
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (requestConfig.getPregnancyHomeClickListener() != null) {
                            requestConfig.getPregnancyHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 孕育首页横版视频播放
     */
    public void bindPregnancyVideoItem(Context context, final CRRequestConfig requestConfig,
                                       PregnancyHomeItemCRManager.ViewHolder holder, final
                                       OnCRRemoveListener listener, int offset, int imageContainerWidth, int avatarWidth, int
                                               adPosition, int lastVisibleItemPosition, int firstVisibleItemPosition,
                                       int mCurent) {
        // Pregnancy home video entry. It attaches to the config's RecyclerView instead of a list
        // view and passes a computed index to setUp.
        try {
            reportShow(requestConfig);
            //用户头像
            if (model.user != null && !StringUtils.isEmpty(model.user.avatar)) {
                FrescoPainterPen painterPen = FrescoPainterPen.fromUri(model.user.avatar).setWidth(R.drawable.apk_first_meetyouicon_home).setHeight(R.drawable.apk_first_meetyouicon_home).setCircle(true);
                ImageSize size = UrlUtil.getImageSize(model.user.avatar);
                if (size != null) {//大图加动图踢纵横比
                    painterPen.setResizeWidth(avatarWidth).setResizeHeight(avatarWidth);
                }
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            } else {
                FrescoPainterPen painterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_first_meetyouicon_home);
                FrescoPainter.getInstance().display(holder.avatar, painterPen);
            }
            //用户名
            if (model != null && model.user != null && !StringUtils.isEmpty(model.user.screen_name)) {
                holder.name.setText(model.user.screen_name);
            } else {
                holder.name.setText("优品");
            }
            //文案
            holder.content.setPadding(0, 0, 0, 0);
            // Padding is reset before the title is set, so an earlier card's 5dp does not remain.
            if (!StringUtils.isEmpty(model.getTitle())) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(model.getTitle());
            } else {
                holder.content.setVisibility(View.GONE);
            }
            //底部文字提示
            if (!StringUtils.isEmpty(model.tag_title)) {
                holder.adTagText.setText(model.tag_title);
            } else {
                holder.adTagText.setText(R.string.tag_tuiguang_str);
            }
            holder.headerLayout.setVisibility(View.GONE);

            //首页和大cr一样，配置了字后也会显示icon
            if (!StringUtils.isEmpty(model.recommed_icon) && (StringUtils.isEmpty(model.iconpos) || !model
                    .iconpos.equals("right"))) {
                // With an icon, the tag text is removed with GONE as in the card template.
                holder.adTagText.setVisibility(View.GONE);
                FrescoPainter.getInstance().loadBitmap(model.recommed_icon, new PainterCallBack() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        String content = model.getTitle();
                        if (content == null) {
                            content = "";
                        }
                        if (loadedImage != null) {
                            //把图标缩放到17dp高
                            int height = DeviceUtils.dip2px(context, 17.0F);
                            if (height > 0) {
                                float scale = (float) loadedImage.getHeight() / (float) height;
                                int width = (int) (loadedImage.getWidth() / scale);
                                Bitmap temp = BitmapUtil.scaleBitmap(loadedImage, width, height);
                                if (temp != null) {
                                    loadedImage = temp;
                                }
                            }
                            String imghead = "[tag]";
                            SpannableString imageString = new SpannableString(imghead + " " + content);
                            TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, loadedImage);
                            imageString.setSpan(imageSpan, 0, imghead.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.content.setText(imageString);
                            holder.content.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable t) {

                    }
                });
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
            }
            //关闭按钮
            bindShutButton(holder.closeButton, requestConfig, listener);
            //视频播放

            if (requestConfig.getVideoPlayStatusMap().get(this.position) == null) {
                //构建一个播放信息对象，该对象保存当前的播放状态并在全屏时传递到全屏activity中
                VideoPlayStatus videoPlayStatus = new VideoPlayStatus(context, requestConfig
                        .getVideoPlayConfig());
                requestConfig.getVideoPlayStatusMap().put(this.position, videoPlayStatus);
            }
            String imgUrl = "";
            if (model.images != null && model.images.size() > 0) {
                imgUrl = model.images.get(0);
            }

            ImageSize imageSize = UrlUtil.getImageSize(imgUrl);
            // A 640x300 fallback for every source other than "myad" and for any URL without a
            // size.
            if (imageSize == null || !model.source.equals("myad")) {
                imageSize = new ImageSize(640, 300);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoView
                    .getLayoutParams();
            layoutParams.width = imageContainerWidth;
            layoutParams.height = imageContainerWidth * imageSize.getHeight() / imageSize
                    .getWidth();
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVisibility(View.VISIBLE);

            final VideoViewInfo videoViewInfo = new VideoViewInfo(imgUrl, model.video, "",
                    "", model.video_finish_title, "");
            // The second setUp argument is model.ordinal plus the caller's offset, where the other
            // video templates pass 0.
            holder.videoView
                    .setUp(position, model.ordinal + offset, true, true, (VideoPlayStatus) requestConfig
                                    .getVideoPlayStatusMap().get(position), videoViewInfo,
                            new VideoViewSetInfo(false, true, false, true, false,
                                    layoutParams.width, layoutParams.height), requestConfig,
                            model, new ViewListener() {

                                @Override
                                public void onFullScreenClick() {
                                }

                                @Override
                                public void onPlay() {
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onFullScreenRequest() {
                                    //全屏时停止原本视频，并记录播放状态保存到全屏播放状态中
                                    if (holder.videoView.isPlaying()) {
                                        ((VideoPlayStatus) requestConfig
                                                .getVideoPlayStatusMap().get(position)).setIsPlaying(false);
                                        holder.videoView.stopPlay(false, false, false);
                                        holder.videoView.release(true);
                                        JCFullScreenActivity.start(context, position, (VideoPlayStatus) requestConfig.getVideoPlayStatusMap().get(position),
                                                new VideoViewInfo(videoViewInfo.imageUrl, model.video, "", model.getTitle(), "", ""),
                                                new CRFullScreenController(model, requestConfig));
                                    }
                                }

                                @Override
                                public void onVideoClick() {
                                    try {
                                        if (requestConfig.getPregnancyHomeClickListener() != null) {
                                            requestConfig.getPregnancyHomeClickListener().onClick(model);
                                        }
                                        reportClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onContinue(boolean goon) {

                                }

                                @Override
                                public void onCanFlackChanged(boolean isCanFlack) {

                                }

                                @Override
                                public void onRelease() {

                                }
                            }, null);
            // attachRecyclerView receives the config's RecyclerView and 1, and its result is
            // stored by position, as in the list templates.
            requestConfig.putVideoState(position, holder.videoView.attachRecyclerView(requestConfig.getRecyclerView(), 1));

            // checkAutoPlay here receives mCurent, then the last visible position, then the first,
            // in that order.
            holder.videoView.checkAutoPlay(mCurent, lastVisibleItemPosition, firstVisibleItemPosition);
            /**
             * 点击事件
             */
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Container taps go to the pregnancy listener and are then reported as
                        // clicks.
                        if (requestConfig.getPregnancyHomeClickListener() != null) {
                            requestConfig.getPregnancyHomeClickListener().onClick(model);
                        }
                        reportClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
