/*
 * Holds ImageLoader's defaults: init stores the application context that getContext returns, and
 * setDefaultDrawable stores a drawable id.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;

/**
 * ImageLoader's defaults: the application context and the default drawable.
 */
public class ImageLoaderConfigure {

    private Context context;
    private int defaultDrawable;

    public void init(Context context) {
        // Takes the application context of whatever is passed, so an activity handed in is not
        // kept alive; getContext returns null before init.
        this.context = context.getApplicationContext();
    }

    public void setDefaultDrawable(Context context, int defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public Context getContext() {
        return context;
    }
}
