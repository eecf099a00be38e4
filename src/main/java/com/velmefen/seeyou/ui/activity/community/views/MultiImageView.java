package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.framework.biz.ui.photo.PreviewImageActivity;
import com.oblatia.framework.biz.ui.photo.model.PreviewImageModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a topic's pictures (three at most), each of the given size with a gap between them.
 * A tap on a clickable picture opens the preview of the row's pictures at it.
 */
public class MultiImageView extends LinearLayout {

    private static final int MAX_IMAGES = 3;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param gapDp the gap between pictures, in dp
     */
    public void displayImages(final List<DisplayImageModel> images, int width, int height, int gapDp, ImageLoadParams params) {
        removeAllViews();
        int gap = DeviceUtils.dip2px(getContext(), gapDp);
        final List<PreviewImageModel> previews = new ArrayList<PreviewImageModel>();
        for (DisplayImageModel image : images) {
            PreviewImageModel preview = new PreviewImageModel();
            preview.url = image.url;
            previews.add(preview);
        }
        for (int i = 0; i < images.size() && i < MAX_IMAGES; i++) {
            final DisplayImageModel image = images.get(i);
            LoaderImageView view = new LoaderImageView(getContext());
            LayoutParams lp = new LayoutParams(width, height);
            lp.leftMargin = i == 0 ? 0 : gap;
            addView(view, lp);
            ImageLoadParams imageParams = params != null ? params : new ImageLoadParams();
            if (image.roundCorner) {
                imageParams.radius = DeviceUtils.dip2px(getContext(), 3);
            }
            ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), view, image.url, imageParams, null);
            if (image.clickable || image.canPreview) {
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewImageActivity.enterActivity(getContext(), true, true, PreviewImageActivity.OPERATE_DELETE,
                                previews, position, null);
                    }
                });
            }
        }
    }

    /** One picture of the row. */
    public static class DisplayImageModel {
        public String url;
        /** the picture is a video's still */
        public boolean isVideo;
        /** a tap opens the preview */
        public boolean clickable;
        /** the preview may page through the row's pictures */
        public boolean canPreview;
        /** load the small version */
        public boolean useThumbnail;
        public boolean roundCorner;
    }
}
