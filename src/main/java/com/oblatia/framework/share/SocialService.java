package com.oblatia.framework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.sina.weibo.sdk.Weibo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in and sharing through outside platforms: WeChat, QQ and Weibo, each through its SDK,
 * which answers for the user signed in to the platform on this device. Sharing: see
 * {@link ShareItemController}.
 */
public class SocialService {
    private static final SocialService instance = new SocialService();

    public static SocialService getInstance() {
        return instance;
    }

    /**
     * What a platform's SDK answers: values, or an error with its code. Each platform's listener
     * has this form.
     */
    public abstract static class PlatformAnswer implements IWXAPI.Listener, Tencent.IUiListener, Weibo.Listener {
    }

    /** Readies the service for a screen; the platforms here need no set-up. */
    public SocialService prepare(Activity activity) {
        return this;
    }

    public boolean isWechatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public boolean isQQInstalled(Context context) {
        return Tencent.createInstance(null, context).isQQInstalled(context);
    }

    /** Signs in through the platform; the listener gets the outcome. */
    public void authorize(Activity activity, final ShareType type, final AuthListener listener) {
        listener.onStart(type);
        PlatformAnswer answer = new PlatformAnswer() {
            @Override
            public void onComplete(Bundle values) {
                listener.onComplete(values, type);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(new AuthException(message), type);
            }
        };
        if (type == ShareType.WX_FRIENDS || type == ShareType.WX_CIRCLES) {
            WXAPIFactory.createWXAPI(activity, null).sendAuth(answer);
        } else if (type == ShareType.QQ_ZONE || type == ShareType.QQ_FRIENDS) {
            Tencent.createInstance(null, activity).login(activity, "all", answer);
        } else if (type == ShareType.SINA) {
            Weibo.authorize(activity, answer);
        } else {
            answer.onError(ShareItemController.RESULT_UNAVAILABLE, "Sign-in through " + type + " is not available");
        }
    }

    /** Fetches the profile of the user signed in through {@link #authorize}. */
    public void getUserInfo(Activity activity, ShareType type, final GetDataListener listener) {
        listener.onStart();
        PlatformAnswer answer = new PlatformAnswer() {
            @Override
            public void onComplete(Bundle values) {
                Map<String, String> data = new HashMap<String, String>();
                for (String key : values.keySet()) {
                    data.put(key, values.getString(key));
                }
                listener.onComplete(0, data);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        };
        if (type == ShareType.WX_FRIENDS || type == ShareType.WX_CIRCLES) {
            WXAPIFactory.createWXAPI(activity, null).getUserInfo(answer);
        } else if (type == ShareType.QQ_ZONE || type == ShareType.QQ_FRIENDS) {
            Tencent.createInstance(null, activity).getUserInfo(answer);
        } else if (type == ShareType.SINA) {
            Weibo.getUserInfo(answer);
        } else {
            answer.onError(ShareItemController.RESULT_UNAVAILABLE, "Profile of " + type + " is not available");
        }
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

    /**
     * Results of platform screens. The platforms' SDKs here answer their listeners directly, with
     * no screen of their own, so no result comes back this way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
