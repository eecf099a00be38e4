package com.oblatia.framework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sign-in and sharing through outside platforms. WeChat is asked through its SDK whether it is
 * installed; its sign-in answers through a WeChat entry screen that this app does not have, so it
 * fails like QQ and Weibo, whose SDKs are not part of this build. Sharing: see
 * {@link ShareItemController}.
 */
public class SocialService {
    private static final SocialService instance = new SocialService();

    public static SocialService getInstance() {
        return instance;
    }

    /** Readies the service for a screen; the platforms here need no set-up. */
    public SocialService prepare(Activity activity) {
        return this;
    }

    public boolean isWechatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    /** The QQ SDK is not part of this build. */
    public boolean isQQInstalled(Context context) {
        return false;
    }

    /** Signs in through the platform; the listener gets the outcome. */
    public void authorize(Activity activity, ShareType type, AuthListener listener) {
        boolean wechat = type == ShareType.WX_FRIENDS || type == ShareType.WX_CIRCLES;
        String message = wechat && !isWechatInstalled(activity) ? "WeChat is not installed"
                : "Sign-in through " + type + " is not available";
        listener.onError(new AuthException(message), type);
    }

    /** Fetches the signed-in user's profile from the platform. */
    public void getUserInfo(Activity activity, ShareType type, GetDataListener listener) {
        listener.onError(ShareItemController.RESULT_UNAVAILABLE, "Profile of " + type + " is not available");
    }

    /** Starts a share; register a callback on the returned controller for the outcome. */
    public ShareItemController doShare(Activity activity, ShareType type, BaseShareInfo info) {
        ShareItemController controller = ShareBeanFactory.createController(type, activity, info);
        controller.doShare();
        return controller;
    }

    public void showShareDialog(ShareListDialog dialog) {
        dialog.show();
    }

    /** Results of platform screens; none of the platforms here answers through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
