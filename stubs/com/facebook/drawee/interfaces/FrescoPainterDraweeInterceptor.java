/*
 * Replacement for an addition to Fresco that no registry serves (Fresco 1.13.0 itself lacks it), written
 * for this project from its callers: a hook that may swap the images of a drawee hierarchy (for a skin)
 * before they are set from their resource ids.
 */
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Asked for each image of a drawee hierarchy that is set from a resource id. Each method gets the id
 * and returns the drawable to use instead, or null to keep the resource's own. It is installed with
 * ImageLoader.getInstance().setDraweeInterceptor and carried by each painter pen built afterwards
 * (FrescoPainterPen.getDraweeInterceptor), whose hierarchy images go through it.
 */
public interface FrescoPainterDraweeInterceptor {
    Drawable onSetPlaceholderImage(int resId);

    Drawable onSetRetryImage(int resId);

    Drawable onSetFailureImage(int resId);

    Drawable onSetProgressBarImage(int resId);

    Drawable onSetBackground(int resId);
}
