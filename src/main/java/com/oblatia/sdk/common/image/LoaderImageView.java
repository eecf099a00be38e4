/*
 * The view ImageLoader loads into; each constructor hands straight to FrescoImageView, the second
 * with layout attributes so the view can be inflated from XML.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.frescopainter.FrescoImageView;

/**
 * The image view ImageLoader loads into.
 */
public class LoaderImageView extends FrescoImageView {

    public LoaderImageView(Context context) {
        super(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
