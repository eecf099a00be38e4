/*
 * Replacement for the youth Banner library (outside code that no registry serves), written for this
 * project from its callers, under the library's public names: a ViewPager that pages its images through the
 * given loader, reports clicks by position, and turns pages on a timer while started.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes a banner page's view and shows an image in it.
 */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
