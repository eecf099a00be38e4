package com.oblatia.sdk.core;

import android.content.Context;
import android.view.View;

/**
 * Resource helpers.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /** Sets the drawable resId as view's background; a null view or resId 0 is ignored. */
    public static void setBackgroundResource(Context context, View view, int resId) {
        if (view != null && resId != 0) {
            view.setBackgroundResource(resId);
        }
    }
}
