/*
 * Turns a FrescoPainterPen into Fresco image requests and a drawee controller. buildRequest and
 * buildResourceRequest apply the same pen options and differ only in taking the source from the
 * pen's uri or its resource id. buildUrlRequest makes a plain request from the remote url, and
 * buildController joins an image view's requests and listener into one controller.
 */
package com.quavolix.frescopainter;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PainterFactory {

    /**
     * The image view supplies its pen, main and low-resolution requests, listener and current
     * controller; passing the current controller as the old one lets Fresco reuse it. Autoplay and
     * tap-to-retry come from the pen.
     */
    public static DraweeController buildController(IFrescoImageView imageView) {
        final FrescoPainterPen pen = imageView.getFrescoPainterPen();
        return ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageView.getImageRequest())
                .setAutoPlayAnimations(pen.isAutoPlayAnimations())
                .setTapToRetryEnabled(pen.isTapToRetryEnabled()))
                .setLowResImageRequest(imageView.getLowImageRequest()))
                .setControllerListener(imageView.getControllerListener()))
                .setOldController(imageView.getController()))
                .build();
    }

    public static ImageRequest buildResourceRequest(FrescoPainterPen pen) {
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithResourceId(pen.getResourceId());
        // Local thumbnail previews are enabled for every request, whatever the pen holds.
        builder.setAutoRotateEnabled(pen.isAutoRotateEnabled())
                .setProgressiveRenderingEnabled(pen.isProgressiveRenderingEnabled())
                .setLocalThumbnailPreviewsEnabled(true)
        ;
        // Resizing needs both sizes above 0; a pen with 300 by 0 gets no ResizeOptions.
        if (pen.getResizeWidth() > 0 && pen.getResizeHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(pen.getResizeWidth(), pen.getResizeHeight()));
        }
        // Levels 1 to 4 run from a full fetch down to the bitmap memory cache only; level 0 or 5
        // falls to FULL_FETCH, the same as level 1.
        switch (pen.getLowestRequestLevel()) {
            case 1:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
            case 2:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
                break;
            case 3:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE);
                break;
            case 4:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
                break;
            default:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
        }
        return builder.build();
    }

    public static ImageRequest buildRequest(FrescoPainterPen pen) {
        return buildRequest(pen, false);
    }

    public static ImageRequest buildRequest(FrescoPainterPen pen, boolean isSync) {
        // The pen must hold a uri, as made by fromUri, fromAsset or fromFile; a pen from
        // fromResourceId has a null uri, which Uri.parse rejects.
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(pen.getUri()))
                .setAutoRotateEnabled(pen.isAutoRotateEnabled())
                .setProgressiveRenderingEnabled(pen.isProgressiveRenderingEnabled())
                .setLocalThumbnailPreviewsEnabled(true)
        ;
        if (pen.getResizeWidth() > 0 && pen.getResizeHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(pen.getResizeWidth(), pen.getResizeHeight()));
        }
        switch (pen.getLowestRequestLevel()) {
            case 1:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
            case 2:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
                break;
            case 3:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE);
                break;
            case 4:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
                break;
            default:
                builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                break;
        }
        return builder.build();
    }

    public static ImageRequest buildUrlRequest(FrescoPainterPen pen) {
        // Returns null when remoteUrl is null or empty, so callers must accept a missing request;
        // none of the pen's other options are applied to it.
        return TextUtils.isEmpty(pen.getRemoteUrl()) ? null : ImageRequest.fromUri(Uri.parse(pen.getRemoteUrl()));
    }
}
