/*
 * Singleton over Fresco's global pipeline, which init must start before anything else is used.
 * display turns a pen into settings on the view's drawee hierarchy and gives the view a new
 * controller. The load methods meet in fetch, which reports a missing address as a failure and
 * otherwise subscribes to the pipeline. The cache methods act on that same pipeline, so they
 * affect every view and every load.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Draws pens into drawee views and loads bitmaps, on Fresco.
 */
public class FrescoPainter {

    private static FrescoPainter instance;

    private FrescoPainter() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance; the
     * object holds no state of its own.
     */
    public static synchronized FrescoPainter getInstance() {
        if (instance == null) {
            instance = new FrescoPainter();
        }
        return instance;
    }

    /** Starts Fresco with config. */
    public static void init(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }

    /**
     * Shows pen's image in view: placeholder (the pen's placeholder id, else its width field, which
     * the loaders fill with the default holder; or its placeholder color), failure image (the
     * height field), background color, scale type, fade and rounding, each image passed through
     * the pen's drawee interceptor first.
     */
    public void display(IFrescoImageView view, FrescoPainterPen pen) {
        // The pen goes on the view first, so the view's request getters already reflect it when
        // the view is passed to buildController at the end.
        view.setFrescoPainterPen(pen);
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        Context context = ((android.view.View) view).getContext();
        FrescoPainterDraweeInterceptor interceptor = pen.getDraweeInterceptor();

        // Example: a placeholder id of 0 and a width field of 7 give resource 7; if both are 0 the
        // color is used, and if the color is also 0 the placeholder stays null.
        int placeholderRes = pen.getPlaceholderResId() > 0 ? pen.getPlaceholderResId() : pen.getWidth();
        Drawable placeholder = null;
        if (placeholderRes > 0) {
            // A null from the interceptor means no override, so the resource is loaded instead.
            placeholder = interceptor != null ? interceptor.onSetPlaceholderImage(placeholderRes) : null;
            if (placeholder == null) {
                placeholder = context.getResources().getDrawable(placeholderRes);
            }
        } else if (pen.getPlaceholderColor() != 0) {
            placeholder = new ColorDrawable(pen.getPlaceholderColor());
        }
        // The scale type is applied only with a drawable; a null placeholder clears the
        // hierarchy's placeholder.
        if (pen.getPlaceholderScaleType() != null && placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder, pen.getPlaceholderScaleType());
        } else {
            hierarchy.setPlaceholderImage(placeholder);
        }

        // With neither a failure id nor an error color, the hierarchy's earlier failure image is
        // left in place, unlike the placeholder.
        if (pen.getHeight() > 0) {
            Drawable failure = interceptor != null ? interceptor.onSetFailureImage(pen.getHeight()) : null;
            if (failure == null) {
                failure = context.getResources().getDrawable(pen.getHeight());
            }
            if (pen.getFailureScaleType() != null) {
                hierarchy.setFailureImage(failure, pen.getFailureScaleType());
            } else {
                hierarchy.setFailureImage(failure);
            }
        } else if (pen.getErrorColor() != 0) {
            hierarchy.setFailureImage(new ColorDrawable(pen.getErrorColor()));
        }

        // The background is only ever set, never cleared, and the color resource id is resolved to
        // its color before wrapping.
        if (pen.getBackgroundColorRes() > 0) {
            Drawable background = interceptor != null ? interceptor.onSetBackground(pen.getBackgroundColorRes()) : null;
            hierarchy.setBackgroundImage(background != null ? background
                    : new ColorDrawable(context.getResources().getColor(pen.getBackgroundColorRes())));
        }

        if (pen.getActualScaleType() != null) {
            hierarchy.setActualImageScaleType(pen.getActualScaleType());
        }
        // Set on every call, so a pen's fade duration of 0 turns fading off.
        hierarchy.setFadeDuration(pen.getFadeDuration());

        PenRadius radii = pen.getCornerRadii();
        // A circle wins over corner radii; with neither, rounding is reset to null so a reused
        // view drops its earlier rounding.
        if (pen.isCircle()) {
            hierarchy.setRoundingParams(RoundingParams.asCircle());
        } else if (radii != null) {
            // Corners are passed clockwise from top left, so bottom right comes before bottom left
            // here, unlike the order of PenRadius's constructor.
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radii.getTopLeftRadius(),
                    radii.getTopRightRadius(), radii.getBottomRightRadius(), radii.getBottomLeftRadius()));
        } else {
            hierarchy.setRoundingParams(null);
        }

        view.setController(PainterFactory.buildController(view));
    }

    /** Decodes the image at url (http(s), file:// or res://) at full size. */
    public void loadBitmap(String url, PainterCallBack callBack) {
        // A null url skips the pipeline and reports an IllegalArgumentException with a null path.
        fetch(url == null ? null : ImageRequest.fromUri(url), url, callBack);
    }

    /** Decodes the image at url, scaled down to about options. */
    public void loadResizedBitmap(String url, ResizeOptions options, PainterCallBack callBack) {
        fetch(url == null ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(options).build(), url, callBack);
    }

    /** Decodes the drawable resource resId, scaled down to about options. */
    public void loadResizedResBitmap(int resId, ResizeOptions options, PainterCallBack callBack) {
        fetch(ImageRequestBuilder.newBuilderWithResourceId(resId).setResizeOptions(options).build(),
                "res:///" + resId, callBack);
    }

    /**
     * Every load ends here; path is only echoed back to the callback, and the request alone
     * decides what is fetched. A null callBack still runs the request but drops its result.
     */
    private void fetch(ImageRequest request, final String path, final PainterCallBack callBack) {
        if (request == null) {
            if (callBack != null) {
                callBack.onFailure(path, new IllegalArgumentException("no image address"));
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // Results are delivered through the UI-thread executor, so the callbacks run on the main
        // thread.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (callBack == null) {
                    return;
                }
                // BaseBitmapDataSubscriber passes null when the decoded image is not a bitmap, and
                // that is reported as a failure.
                if (bitmap == null) {
                    callBack.onFailure(path, new IllegalStateException("not a bitmap"));
                } else {
                    // The pipeline's bitmap is recycled after this call; the caller gets a copy.
                    callBack.onSuccess(path, bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callBack != null) {
                    callBack.onFailure(path, dataSource.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public void clearCaches() {
        Fresco.getImagePipeline().clearCaches();
    }

    public void clearMemoryCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public void clearDiskCaches() {
        Fresco.getImagePipeline().clearDiskCaches();
    }

    /** Drops path's image from every cache. */
    public void evictFromCache(String path) {
        // The path is parsed as given, so it has to match the uri the image was requested under
        // for its entries to be found.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(path));
    }
}
