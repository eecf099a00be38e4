/*
 * Declares what an image loader behind ImageLoader must offer: loading a URL, a resource id or a
 * rounded URL into a view under ImageLoadParams, and pausing or resuming loads by tag. Each load
 * reports back through onCallBack.
 */
package com.oblatia.sdk.common.image.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.quavolix.frescopainter.IFrescoImageView;

/**
 * An image loader behind ImageLoader.
 */
public abstract class AbstractImageLoader {

    public abstract void loadImage(Context context, IFrescoImageView imageView, String imageUrl, ImageLoadParams params, onCallBack callBack);

    public abstract void loadImageRes(Context context, IFrescoImageView imageView, int imageResId, ImageLoadParams params, onCallBack callBack);

    /** Like loadImage, with rounded corners. */
    public abstract void loadRoundedImage(Context context, IFrescoImageView imageView, String imageUrl, ImageLoadParams params, onCallBack callBack);

    /**
     * tag is matched against ImageLoadParams.tag, which groups the loads of one screen.
     */
    public abstract void pause(Context context, Object tag);

    public abstract void resume(Context context, Object tag);

    /**
     * Result of one load.
     */
    public interface onCallBack {
        void onSuccess(ImageView imageView, Bitmap bm, String url, Object... extra);

        void onFail(String url, Object... extra);

        /**
         * Reports how far a load has got, as progress out of max.
         */
        void onProgress(int progress, int max);

        void onExtend(Object... objects);
    }
}
