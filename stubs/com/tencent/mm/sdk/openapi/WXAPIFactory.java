/*
 * Plain stand-in for the WeChat SDK (outside code that no registry serves), written for this project from
 * its callers: sign-in, profile, sharing and pay through WeChat, answered for the user signed in to WeChat
 * on this device (none, so WeChat not installed, until a test signs one in; see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Makes the app's handle on WeChat. WeChat counts as installed while a user is signed in to it
 * (test hook {@link #signIn}); a pay answers unpaid unless a test's call of {@link #setPaid} says
 * otherwise.
 */
public final class WXAPIFactory {

    private static String openId;
    private static String accessToken;
    private static String nickname;
    private static boolean paid;
    /** the user signed in to the app through sendAuth */
    private static boolean authorized;

    private WXAPIFactory() {
    }

    /** Test hook: the user signed in to WeChat on this device; a null openId signs out. */
    public static void signIn(String openId, String accessToken, String nickname) {
        WXAPIFactory.openId = openId;
        WXAPIFactory.accessToken = accessToken;
        WXAPIFactory.nickname = nickname;
        authorized = false;
    }

    /** Test hook: later pays answer paid (true) or unpaid (false). */
    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return openId != null;
            }

            @Override
            public void sendAuth(Listener listener) {
                if (installed(listener)) {
                    authorized = true;
                    answer(listener, "openid", openId, "access_token", accessToken);
                }
            }

            @Override
            public void getUserInfo(Listener listener) {
                if (!installed(listener)) {
                    return;
                }
                if (authorized) {
                    answer(listener, "openid", openId, "nickname", nickname);
                } else {
                    fail(listener, ERR_FAILED, "not signed in to the app");
                }
            }

            @Override
            public void shareWebPage(boolean timeline, String title, String description, String url, Listener listener) {
                if (!installed(listener)) {
                    return;
                }
                if (url == null || url.length() == 0) {
                    fail(listener, ERR_FAILED, "nothing to share");
                } else {
                    answer(listener);
                }
            }

            @Override
            public void pay(PayReq req, Listener listener) {
                if (!installed(listener)) {
                    return;
                }
                for (String field : new String[]{req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp,
                        req.packageValue, req.sign}) {
                    if (field == null || field.length() == 0) {
                        fail(listener, ERR_FAILED, "incomplete pay request");
                        return;
                    }
                }
                if (paid) {
                    answer(listener, "prepay_id", req.prepayId);
                } else {
                    fail(listener, ERR_USER_CANCEL, "unpaid");
                }
            }
        };
    }

    private static boolean installed(IWXAPI.Listener listener) {
        if (openId == null) {
            fail(listener, IWXAPI.ERR_NOT_INSTALLED, "WeChat is not installed");
        }
        return openId != null;
    }

    private static void answer(final IWXAPI.Listener listener, String... keysAndValues) {
        final Bundle answer = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            answer.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }

    private static void fail(final IWXAPI.Listener listener, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
    }
}
