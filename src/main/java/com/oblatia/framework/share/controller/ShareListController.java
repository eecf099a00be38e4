package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Prepares what a share list shares.
 */
public class ShareListController {

    /**
     * Fills the gaps of info: no link takes the page the share started from, no "from" takes the
     * app's name, no title takes "from", no text takes the title.
     */
    public static void configureShareInfo(Activity activity, BaseShareInfo info) {
        if (TextUtils.isEmpty(info.getUrl())) {
            info.setUrl(info.getCurrentUrl());
        }
        if (TextUtils.isEmpty(info.getFrom())) {
            info.setFrom(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        }
        if (TextUtils.isEmpty(info.getTitle())) {
            info.setTitle(info.getFrom());
        }
        if (TextUtils.isEmpty(info.getContent())) {
            info.setContent(info.getTitle());
        }
    }
}
