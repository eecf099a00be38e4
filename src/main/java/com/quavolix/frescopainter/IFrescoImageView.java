package com.quavolix.frescopainter;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A drawee view that FrescoPainter can draw a pen into.
 */
public interface IFrescoImageView {

    FrescoPainterPen getFrescoPainterPen();

    void setFrescoPainterPen(FrescoPainterPen pen);

    /** The request for the pen's image. */
    ImageRequest getImageRequest();

    /** The request for a low-resolution image shown first, or null. */
    ImageRequest getLowImageRequest();

    ControllerListener getControllerListener();

    void setControllerListener(ControllerListener listener);

    DraweeController getController();

    void setController(DraweeController controller);

    GenericDraweeHierarchy getHierarchy();
}
