/*
 * Plain stand-in for the QQ SDK (outside code that no registry serves), written for this project from its
 * callers: sign-in, profile and sharing through QQ, answered for the user signed in to QQ on this device
 * (none, so QQ not installed, until a test signs one in with Tencent.signIn).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's handle on QQ. Every answer reaches its listener on the main thread.
 */
public class Tencent {

    /** onError: QQ is not installed. */
    public static final int ERR_NOT_INSTALLED = -3;
    /** onError: QQ refused the request. */
    public static final int ERR_FAILED = -1;

    public interface IUiListener {
        void onComplete(Bundle answer);

        void onError(int code, String message);
    }

    private static String openId;
    private static String accessToken;
    private static String nickname;
    /** the user signed in to the app through login */
    private static boolean authorized;

    /** Test hook: the user signed in to QQ on this device; a null openId signs out. */
    public static void signIn(String openId, String accessToken, String nickname) {
        Tencent.openId = openId;
        Tencent.accessToken = accessToken;
        Tencent.nickname = nickname;
        authorized = false;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return openId != null;
    }

    /** Signs the QQ user in to the app: "openid", "access_token". */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (installed(listener)) {
            authorized = true;
            answer(listener, null, "openid", openId, "access_token", accessToken);
        }
    }

    /** The signed-in user's profile: "openid", "nickname"; fails before login. */
    public void getUserInfo(IUiListener listener) {
        if (installed(listener)) {
            answer(listener, authorized ? null : "not signed in to the app", "openid", openId, "nickname", nickname);
        }
    }

    /** Shares a web page to a chat, or to Qzone when qzone; the answer is empty. */
    public void share(Activity activity, boolean qzone, String title, String summary, String url, IUiListener listener) {
        if (installed(listener)) {
            answer(listener, url == null || url.length() == 0 ? "nothing to share" : null);
        }
    }

    private static boolean installed(IUiListener listener) {
        if (openId == null) {
            answer(listener, "QQ is not installed");
        }
        return openId != null;
    }

    /** Answers the values, or the error when there is one. */
    private static void answer(final IUiListener listener, final String error, String... keysAndValues) {
        final Bundle answer = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            answer.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onComplete(answer);
                } else {
                    listener.onError(openId == null ? ERR_NOT_INSTALLED : ERR_FAILED, error);
                }
            }
        });
    }
}
