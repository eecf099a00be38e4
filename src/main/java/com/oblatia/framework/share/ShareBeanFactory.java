/*
 * Builds a new ShareItemController for one platform, screen and share info on each call; the share
 * itself starts only when doShare is called.
 */
package com.oblatia.framework.share;

import android.app.Activity;

import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Makes the controller that shares to a platform.
 */
public class ShareBeanFactory {
    public static ShareItemController createController(ShareType type, Activity activity, BaseShareInfo info) {
        return new ShareItemController(activity, type, info);
    }
}
