/*
 * Shares one BaseShareInfo to one platform and reports the outcome to registered
 * ShareResultCallbacks. doShare chooses by ShareType: it acts directly for copy link and SMS, and
 * hands WeChat, QQ and Weibo to their SDKs with a PlatformAnswer from platformAnswer. Every
 * outcome goes through post, which queues tell on the main-thread handler, and tell turns code 0
 * into onSuccess and any other code into onFailed. The callback list has no locking, and tell
 * reads it on the main thread.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.sdk.core.StringUtils;
import com.sina.weibo.sdk.Weibo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares to one platform. Copy link puts the link on the clipboard and SMS opens the messaging app
 * with the text; WeChat, QQ and Weibo go through their SDKs (WeChat and QQ must be installed).
 * The outcome reaches the registered callbacks on the main thread after {@link #doShare()}
 * returns, so a callback registered right after it still gets it.
 */
public class ShareItemController {
    /** Result codes of onFailed. */
    public static final int RESULT_NOT_INSTALLED = -1;
    public static final int RESULT_UNAVAILABLE = -2;
    /**
     * Also used for any SDK error other than that SDK's not-installed code.
     */
    public static final int RESULT_FAILED = -3;

    private final Activity activity;
    private final ShareType type;
    private final BaseShareInfo info;
    /**
     * Kept in registration order; a callback added twice is told twice.
     */
    private final List<ShareResultCallback> callbacks = new ArrayList<ShareResultCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ShareItemController(Activity activity, ShareType type, BaseShareInfo info) {
        this.activity = activity;
        this.type = type;
        this.info = info;
    }

    public void registerCallback(ShareResultCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(ShareResultCallback callback) {
        // Removes one occurrence only, so a callback added twice stays registered once.
        callbacks.remove(callback);
    }

    public void doShare() {
        switch (type) {
            case COPY_URL:
                // A false answer from the clipboard copy is reported as RESULT_FAILED.
                if (StringUtils.copyToClipboard(activity, info.getUrl())) {
                    post(0, null);
                } else {
                    post(RESULT_FAILED, "nothing to copy");
                }
                break;
            case SMS:
                // The smsto: address with no number opens the messaging app without a recipient,
                // leaving the user to choose one.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", buildText());
                // Checking for a handling app first keeps startActivity from throwing
                // ActivityNotFoundException when no messaging app is installed.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    // Success here means only that the messaging app was opened; whether a message
                    // is sent is not known.
                    post(0, null);
                } else {
                    post(RESULT_UNAVAILABLE, "no messaging app");
                }
                break;
            case WX_FRIENDS:
            case WX_CIRCLES:
                // The first argument is true only for WX_CIRCLES, which is what tells the two
                // WeChat targets apart; the SDK's ERR_NOT_INSTALLED is reported as
                // RESULT_NOT_INSTALLED.
                WXAPIFactory.createWXAPI(activity, null).shareWebPage(type == ShareType.WX_CIRCLES, info.getTitle(),
                        info.getContent(), info.getUrl(), platformAnswer(IWXAPI.ERR_NOT_INSTALLED));
                break;
            case QQ_FRIENDS:
            case QQ_ZONE:
                // The flag is true only for QQ_ZONE, separating it from QQ_FRIENDS in the same SDK
                // call.
                Tencent.createInstance(null, activity).share(activity, type == ShareType.QQ_ZONE, info.getTitle(),
                        info.getContent(), info.getUrl(), platformAnswer(Tencent.ERR_NOT_INSTALLED));
                break;
            case SINA:
                // Weibo gets one combined text from buildText instead of separate title and link;
                // 0 is passed as its not-installed code, so an error with code 0 is reported as
                // RESULT_NOT_INSTALLED.
                Weibo.share(activity, buildText(), platformAnswer(0));
                break;
            default:
                // SHARE_TALK is the only ShareType without a case, so it ends here as
                // RESULT_UNAVAILABLE.
                post(RESULT_UNAVAILABLE, type + " is not available");
                break;
        }
    }

    /** Text, "—" and the app's name when patchTextFrom, then the link. */
    private String buildText() {
        // Example: content Hello, from App with patchTextFrom set, and url u give "Hello —App u";
        // a null content starts the text empty, and an empty url adds nothing.
        StringBuilder text = new StringBuilder(info.getContent() == null ? "" : info.getContent());
        if (info.isPatchTextFrom() && !TextUtils.isEmpty(info.getFrom())) {
            text.append(" —").append(info.getFrom());
        }
        if (!TextUtils.isEmpty(info.getUrl())) {
            text.append(' ').append(info.getUrl());
        }
        return text.toString();
    }

    /** Tells the callbacks the platform's answer; its notInstalled code is reported as RESULT_NOT_INSTALLED. */
    private SocialService.PlatformAnswer platformAnswer(final int notInstalled) {
        return new SocialService.PlatformAnswer() {
            @Override
            public void onComplete(Bundle answer) {
                post(0, null);
            }

            @Override
            public void onError(int code, String message) {
                // Only the SDK's own not-installed code is singled out; every other code becomes
                // RESULT_FAILED, and the message is kept.
                post(code == notInstalled ? RESULT_NOT_INSTALLED : RESULT_FAILED, message);
            }
        };
    }

    /** Code 0 is success. */
    private void post(final int code, final String msg) {
        // Posting instead of calling tell directly delays the outcome until doShare and the
        // caller's registerCallback have returned, even for copy link and SMS, which finish at
        // once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                tell(code, msg);
            }
        });
    }

    private void tell(int code, String msg) {
        // Iterating over a copy lets a callback unregister itself or others while being told,
        // without a ConcurrentModificationException.
        for (ShareResultCallback callback : new ArrayList<ShareResultCallback>(callbacks)) {
            if (code == 0) {
                callback.onSuccess(type);
            } else {
                callback.onFailed(type, code, msg);
            }
        }
    }
}
