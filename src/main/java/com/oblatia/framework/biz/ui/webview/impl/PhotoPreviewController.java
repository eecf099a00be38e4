/*
 * Turns a page's list of remote image urls into preview models and opens PreviewImageActivity on
 * them at the chosen position.
 */
package com.oblatia.framework.biz.ui.webview.impl;

import android.content.Context;

import com.oblatia.framework.biz.ui.photo.PreviewImageActivity;
import com.oblatia.framework.biz.ui.photo.model.PreviewImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a web page's images full screen, read-only, starting at one of them.
 */
public class PhotoPreviewController {
    private final Context context;
    private final int index;
    private final List<String> urls;

    public PhotoPreviewController(Context context, int index, List<String> urls) {
        this.context = context;
        // Position in urls where the preview starts; passed on as given, with no range check here.
        this.index = index;
        this.urls = urls;
    }

    /** Opens the preview; without images nothing opens. */
    public void handle() {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        List<PreviewImageModel> images = new ArrayList<PreviewImageModel>();
        for (String url : urls) {
            PreviewImageModel model = new PreviewImageModel();
            // Marks each image as a remote url, not a local file.
            model.isLocal = false;
            model.url = url;
            images.add(model);
        }
        PreviewImageActivity.enterActivity(context, true, true, 0, images, index, null);
    }
}
