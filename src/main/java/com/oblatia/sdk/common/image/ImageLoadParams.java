package com.oblatia.sdk.common.image;

import android.widget.ImageView;

/**
 * How ImageLoader loads one image. Sizes are in pixels, radii in dp, holders are drawable or color
 * resource ids (0 for none).
 */
public class ImageLoadParams {

    /** Size the image is decoded down to (both must be above 0); also the size asked of the image server. */
    public int resizeWidth;
    public int resizeHeight;
    /** Size of the view that shows the image. */
    public int targetWidth;
    public int targetHeight;
    /** Shown while loading. */
    public int defaultHolder;
    /** Shown when loading fails. */
    public int failHolder;
    public int loadingHolder;
    public int retryHolder;
    /** Drawn behind the image. */
    public int bgHolder;
    public boolean isCircle;
    /** Corner radius; 0 means 20dp for rounded loads. */
    public int radius;
    /** Four corner radii; used when they differ. */
    public int[] cornerRadii;
    /** Null for CENTER_CROP. */
    public ImageView.ScaleType scaleType;
    /** Plays GIF and other animations. */
    public boolean autoPlayAnimations;
    /** Fades the image in. */
    public boolean fadeEnabled = true;
    public int blurRadius;
    public int paddingRight;
    /** Keeps the interceptor from rewriting the address. */
    public boolean forbidModifyUrl;
    public boolean cacheEnabled = true;
    /** Groups the loads of one screen (the activity's hash). */
    public Object tag;
}
