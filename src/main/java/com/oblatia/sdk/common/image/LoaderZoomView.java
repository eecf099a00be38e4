/*
 * Exposes FrescoZoomView under this package and adds nothing: each of the three constructors
 * passes its arguments straight to the matching superclass constructor.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.frescopainter.FrescoZoomView;

public class LoaderZoomView extends FrescoZoomView {

    public LoaderZoomView(Context context) {
        super(context);
    }

    public LoaderZoomView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public LoaderZoomView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
