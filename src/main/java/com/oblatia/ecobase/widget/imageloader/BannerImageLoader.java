/*
 * Supplies image views and image loading to a banner widget through its ImageLoaderInterface.
 * createImageView makes a full-width view whose height is a third of the screen width.
 * displayImage loads each banner path into that view with transparent placeholders and a resize
 * target. The resize width is the screen width, and the height is either the constructor's value
 * or a quarter of the screen height; each is worked out on first use and kept for the loader's
 * lifetime.
 */
package com.oblatia.ecobase.widget.imageloader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblatia.ecobase.R;
import com.oblatia.framework.biz.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<LoaderImageView> {
    /**
     * -1 means the value is not computed yet; the one-argument constructor replaces it with a
     * height in pixels chosen by the caller.
     */
    private int imageHeight = -1;
    private int imageWidth = -1;

    public BannerImageLoader() {

    }

    public BannerImageLoader(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public void displayImage(Context context, Object path, LoaderImageView imageView) {
        ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = R.color.bg_transparent;
        params.failHolder = R.color.bg_transparent;
        params.retryHolder = R.color.bg_transparent;
        params.loadingHolder = R.color.bg_transparent;
        params.fadeEnabled = false;
        params.resizeWidth = getImageWidth(context);
        params.resizeHeight = getImageHeight(context);
        // path may be any object, and its toString() serves both for the GIF check and as the
        // address to load.
        if (GifUtil.isGif(path.toString())) {
            params.autoPlayAnimations = true;
        }
        ImageLoader.getInstance().loadImage(context,
                imageView, path.toString(), params, null);
    }

    @Override
    public LoaderImageView createImageView(Context context) {
        LoaderImageView imageView = new LoaderImageView(context);
        // On a 1080-pixel-wide screen each banner view is 360 pixels tall, regardless of the
        // resize height used for loading.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDisplayMetrics(context).widthPixels / 3);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private int getImageWidth(Context context) {
        // The value comes from the first context seen and is reused afterwards, so a later change
        // in screen width does not update it.
        if (imageWidth == -1) {
            imageWidth = getDisplayMetrics(context).widthPixels;
        }
        return imageWidth;
    }

    private int getImageHeight(Context context) {
        if (imageHeight == -1) {
            imageHeight = DeviceUtils.getScreenHeight(context) / 4;
        }
        return imageHeight;
    }
}
