package com.oblatia.framework.biz.ui.photo.model;

import android.view.View;

/**
 * How photos are chosen: at most maxCount, for which user and from which page, whether the
 * originals are handed back uncompressed, and an optional extra choice (text and click) offered
 * beside the album.
 */
public class PhotoConfig {

    public int maxCount = 1;
    public boolean isOriginal;
    public long userId;
    public String from;
    public String extraButtonText;
    public View.OnClickListener extraButtonListener;

    public PhotoConfig() {
    }

    public PhotoConfig(int maxCount, boolean isOriginal, long userId) {
        this(maxCount, isOriginal, userId, null);
    }

    public PhotoConfig(int maxCount, boolean isOriginal, long userId, String from) {
        this.maxCount = maxCount;
        this.isOriginal = isOriginal;
        this.userId = userId;
        this.from = from;
    }
}
