/*
 * Holds a FrescoPainterPen and a ControllerListener for FrescoPainter.display, which stores the
 * pen here and then passes the view to PainterFactory.buildController. Both request getters build
 * a new request from the current pen on every call, and no request is kept.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A SimpleDraweeView drawn through FrescoPainter. Fresco must be initialized (FrescoPainter.init)
 * before one is made.
 */
public class FrescoImageView extends SimpleDraweeView implements IFrescoImageView {

    /**
     * Set by FrescoPainter.display before the controller is built; while it is null, both request
     * getters return null.
     */
    private FrescoPainterPen pen;
    private ControllerListener controllerListener;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public FrescoPainterPen getFrescoPainterPen() {
        return pen;
    }

    @Override
    public void setFrescoPainterPen(FrescoPainterPen pen) {
        this.pen = pen;
    }

    /** A uri pen's request, or a resource pen's; null without a pen. */
    @Override
    public ImageRequest getImageRequest() {
        if (pen == null) {
            return null;
        }
        // A pen with a non-null uri gets the uri request, and a pen without one gets the resource
        // request.
        return pen.getUri() != null ? PainterFactory.buildRequest(pen) : PainterFactory.buildResourceRequest(pen);
    }

    @Override
    public ImageRequest getLowImageRequest() {
        return pen == null ? null : PainterFactory.buildUrlRequest(pen);
    }

    @Override
    public ControllerListener getControllerListener() {
        return controllerListener;
    }

    @Override
    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }
}
