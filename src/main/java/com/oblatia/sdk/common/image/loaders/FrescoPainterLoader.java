/*
 * Builds a FrescoPainterPen from a resource id, local path or web address, fills it from
 * ImageLoadParams, and hands it to FrescoPainter to show on an IFrescoImageView. Each of the three
 * load methods installs a fresh controller listener that turns Fresco's final-image and failure
 * events into AbstractImageLoader callbacks, reporting the decoded width and height as extras. The
 * instance is a lazy singleton shared with ImageLoader, and its stored drawee interceptor is
 * copied into every pen built after setDraweeInterceptor. loadRoundedImage adds corner radii
 * converted from dp, while pause and resume act on the whole Fresco pipeline.
 */
package com.oblatia.sdk.common.image.loaders;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.quavolix.frescopainter.IFrescoImageView;
import com.quavolix.frescopainter.PenRadius;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 基于{@link com.quavolix.frescopainter.FrescoPainter}的ImageLoader
 */
public class FrescoPainterLoader extends AbstractImageLoader {
    /**
     * Null until setDraweeInterceptor is called; each load passes the current value into its pen,
     * so a change affects only later loads.
     */
    private FrescoPainterDraweeInterceptor interceptor;

    private static FrescoPainterLoader instance;

    /**
     * Lazy creation without a lock; ImageLoader calls this only from its synchronized getInstance.
     */
    public static FrescoPainterLoader getInstance() {
        if (instance == null) {
            instance = new FrescoPainterLoader();
        }
        return instance;
    }

    @Override
    public void loadImageRes(final Context context, IFrescoImageView imageView, int imageResId, final ImageLoadParams params, final AbstractImageLoader.onCallBack callBack) {
        // A null params returns before any listener or pen is set, leaving the view and callback
        // untouched.
        if (params == null) {
            return;
        }
        // isCircle picks CENTER_CROP for the actual, placeholder and failure images and CENTER
        // otherwise; the background uses params.scaleType converted, or CENTER_CROP when it is
        // unset. Fade lasts 300 ms only when fadeEnabled is true, while the address-based loads
        // always use 300 ms.
        FrescoPainterPen pen = FrescoPainterPen.fromResourceId(imageResId)
                .setWidth(params.defaultHolder)
                .setActualScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setHeight(params.failHolder)
                .setPlaceholderScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setPaddingLeft(params.targetWidth)
                .setFailureScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setBackgroundScaleType(params.scaleType == null ? ScalingUtils.ScaleType.CENTER_CROP : toFrescoScaleType(params.scaleType))
                .setPaddingTop(params.targetHeight)
                .setAutoPlayAnimations(params.autoPlayAnimations)
                .setPaddingRight(params.paddingRight)
                .setResizeWidth(params.resizeWidth)
                .setDraweeInterceptor(interceptor)
                .setFadeDuration(params.fadeEnabled ? 300 : 0)
                .setBlurRadius(params.blurRadius)
                .setAutoRotateEnabled(true)
                .setResizeHeight(params.resizeHeight)
                .setCircle(params.isCircle);
        // Each call installs a new listener bound to this call's callBack before display starts
        // the request.
        imageView.setControllerListener(new BaseControllerListener() {

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                // The Object is cast to ImageInfo, so this relies on Fresco passing ImageInfo
                // instances.
                finalImageSet(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                intermediateImageSet(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                super.onFailure(s, throwable);
                if (callBack != null) {
                    // Failures pass an empty message and one empty extra; the throwable is not
                    // forwarded.
                    callBack.onFail("", "");
                }
            }

            public void finalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (callBack != null) {
                    // Success carries no view, bitmap or url, and the image size travels as
                    // extras: a 640 by 480 image gives extra[0]=640 and extra[1]=480.
                    callBack.onSuccess(null, null, "", imageInfo.getWidth(), imageInfo.getHeight());
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                // Intermediate events reach only the superclass and never the caller's callback.
                super.onIntermediateImageFailed(id, throwable);
            }

            public void intermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

        });
        // The pen is handed over only after the listener is in place.
        FrescoPainter.getInstance().display(imageView, pen);
    }

    @Override
    public void loadImage(final Context context, IFrescoImageView imageView, String imageUrl, final ImageLoadParams params, final AbstractImageLoader.onCallBack callBack) {
        if (params == null) {
            return;
        }
        FrescoPainterPen pen = null;
        // A string that does not start with http becomes a file pen and anything else a URI pen;
        // https addresses also start with http and take the URI branch.
        if (!imageUrl.startsWith("http")) {
            pen = FrescoPainterPen.fromFile(imageUrl);
        } else {
            pen = FrescoPainterPen.fromUri(imageUrl);
        }
        // Same field-to-setter mapping as loadImageRes, except that the fade is fixed at 300 ms
        // regardless of fadeEnabled.
        pen.setWidth(params.defaultHolder)
                .setActualScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setHeight(params.failHolder)
                .setPlaceholderScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setPaddingLeft(params.targetWidth)
                .setFailureScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setBackgroundScaleType(params.scaleType == null ? ScalingUtils.ScaleType.CENTER_CROP : toFrescoScaleType(params.scaleType))
                .setPaddingTop(params.targetHeight)
                .setPaddingRight(params.paddingRight)
                .setDraweeInterceptor(interceptor)
                .setResizeWidth(params.resizeWidth)
                .setAutoPlayAnimations(params.autoPlayAnimations)
                .setFadeDuration(300)
                .setBlurRadius(params.blurRadius)
                .setAutoRotateEnabled(true)
                .setResizeHeight(params.resizeHeight)
                .setCircle(params.isCircle);
        // Mirrors the loadImageRes listener: final image sizes go to onSuccess as extras, and
        // failures go to onFail with empty strings.
        imageView.setControllerListener(new BaseControllerListener() {

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                finalImageSet(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                intermediateImageSet(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                super.onFailure(s, throwable);
                if (callBack != null) {
                    callBack.onFail("", "");
                }
            }

            public void finalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (callBack != null) {
                    callBack.onSuccess(null, null, "", imageInfo.getWidth(), imageInfo.getHeight());
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            public void intermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

        });
        FrescoPainter.getInstance().display(imageView, pen);
    }

    /**
     * Maps the seven ImageView scale types that have a same-named Fresco type; MATRIX falls back
     * to CENTER.
     */
    private ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.CENTER) {
            return ScalingUtils.ScaleType.CENTER;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return ScalingUtils.ScaleType.FIT_XY;
        }
        if (scaleType == ImageView.ScaleType.FIT_START) {
            return ScalingUtils.ScaleType.FIT_START;
        }
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            return ScalingUtils.ScaleType.FIT_CENTER;
        }
        if (scaleType == ImageView.ScaleType.FIT_END) {
            return ScalingUtils.ScaleType.FIT_END;
        }
        if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            return ScalingUtils.ScaleType.CENTER_INSIDE;
        }
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            return ScalingUtils.ScaleType.CENTER_CROP;
        }
        return ScalingUtils.ScaleType.CENTER;
    }

    @Override
    public void loadRoundedImage(final Context context, IFrescoImageView imageView, String imageUrl, final ImageLoadParams params, final AbstractImageLoader.onCallBack callBack) {
        if (params == null) {
            return;
        }
        FrescoPainterPen pen = null;
        if (!imageUrl.startsWith("http")) {
            pen = FrescoPainterPen.fromFile(imageUrl);
        } else {
            pen = FrescoPainterPen.fromUri(imageUrl);
        }
        PenRadius penRadius = null;
        // cornerRadii is read in dp; a null array or one whose length is not 4 goes to the uniform
        // branch.
        int[] corners = params.cornerRadii;
        // 四个角半径不全相同时分别设置，否则统一使用radius（默认20dp）
        if (corners != null && corners.length == 4
                && (corners[0] != corners[1] || corners[0] != corners[2] || corners[0] != corners[3])) {
            // Example: {8, 8, 0, 0} is not all equal, so each value is converted from dp and
            // PenRadius receives indices 0, 1, 3, 2, meaning the last two arguments are the values
            // at index 3 and then index 2.
            penRadius = new PenRadius(DeviceUtils.dip2px(context, corners[0]),
                    DeviceUtils.dip2px(context, corners[1]),
                    DeviceUtils.dip2px(context, corners[3]),
                    DeviceUtils.dip2px(context, corners[2]));
        } else {
            // A radius of 0 is replaced by 20 dp; four equal cornerRadii such as {8, 8, 8, 8} also
            // land here and are overridden by params.radius.
            int finalCorn = params.radius == 0 ? DeviceUtils.dip2px(context, 20.0F) : DeviceUtils.dip2px(context, params.radius);
            penRadius = new PenRadius(finalCorn, finalCorn, finalCorn, finalCorn);
        }
        // Same mapping as loadImage plus the corner radii; when isCircle is also set, both the
        // circle flag and the radii are passed to the pen.
        pen.setWidth(params.defaultHolder)
                .setActualScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setHeight(params.failHolder)
                .setPlaceholderScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setPaddingLeft(params.targetWidth)
                .setFailureScaleType(params.isCircle ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setBackgroundScaleType(params.scaleType == null ? ScalingUtils.ScaleType.CENTER_CROP : toFrescoScaleType(params.scaleType))
                .setPaddingTop(params.targetHeight)
                .setPaddingRight(params.paddingRight)
                .setResizeWidth(params.resizeWidth)
                .setAutoPlayAnimations(params.autoPlayAnimations)
                .setDraweeInterceptor(interceptor)
                .setCornerRadii(penRadius)
                .setFadeDuration(300)
                .setBlurRadius(params.blurRadius)
                .setAutoRotateEnabled(true)
                .setResizeHeight(params.resizeHeight)
                .setCircle(params.isCircle);
        // Same listener behaviour as the other two load methods.
        imageView.setControllerListener(new BaseControllerListener() {

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                finalImageSet(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                intermediateImageSet(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                super.onFailure(s, throwable);
                if (callBack != null) {
                    callBack.onFail("", "");
                }
            }

            public void finalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (callBack != null) {
                    callBack.onSuccess(null, null, "", imageInfo.getWidth(), imageInfo.getHeight());
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            public void intermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

        });
        FrescoPainter.getInstance().display(imageView, pen);
    }

    @Override
    public void pause(Context context, Object tag) {
        // Pauses the entire Fresco image pipeline; context and tag are not used to narrow it.
        Fresco.getImagePipeline().pause();
    }

    @Override
    public void resume(Context context, Object tag) {
        // Resumes the whole pipeline, undoing an earlier pause regardless of tag.
        Fresco.getImagePipeline().resume();
    }

    /**
     * Pens read this field when they are built, so the value applies to loads started after the
     * call; ImageLoader filters out null before calling.
     */
    public void setDraweeInterceptor(FrescoPainterDraweeInterceptor draweeInterceptor) {
        this.interceptor = draweeInterceptor;
    }
}
