package com.quavolix.frescopainter;

import android.graphics.Bitmap;

/**
 * Result of FrescoPainter's bitmap loads, delivered on the main thread.
 */
public interface PainterCallBack {

    /** bitmap is the caller's own copy. */
    void onSuccess(String path, Bitmap bitmap);

    void onFailure(String path, Throwable throwable);
}
