/*
 * Plain stand-in for the QQ SDK (outside code that no registry serves), written for this project from its
 * callers: sign-in, profile and sharing through QQ, answered for the user signed in to QQ on this device
 * (none, so QQ not installed, until a test signs one in with Tencent.signIn).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import stubplatform.SignedInUser;

/**
 * The app's handle on QQ. Every answer reaches its listener on the main thread.
 */
public class Tencent {

    /** onError: QQ is not installed. */
    public static final int ERR_NOT_INSTALLED = -3;
    /** onError: QQ refused the request. */
    public static final int ERR_FAILED = -1;

    public interface IUiListener extends SignedInUser.Listener {
    }

    private static final SignedInUser USER = new SignedInUser("openid", "nickname");

    /** Test hook: the user signed in to QQ on this device; a null openId signs out. */
    public static void signIn(String openId, String accessToken, String nickname) {
        USER.signIn(openId, accessToken, nickname);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return USER.isSignedIn();
    }

    /** Signs the QQ user in to the app: "openid", "access_token". */
    public void login(Activity activity, String scope, IUiListener listener) {
        USER.authorize(listener, ERR_NOT_INSTALLED, "QQ is not installed");
    }

    /** The signed-in user's profile: "openid", "nickname"; fails before login. */
    public void getUserInfo(IUiListener listener) {
        USER.profile(listener, USER.isSignedIn() ? ERR_FAILED : ERR_NOT_INSTALLED);
    }

    /** Shares a web page to a chat, or to Qzone when qzone; the answer is empty. */
    public void share(Activity activity, boolean qzone, String title, String summary, String url, IUiListener listener) {
        USER.answerForUser(listener, "QQ is not installed", ERR_NOT_INSTALLED,
                url == null || url.length() == 0 ? "nothing to share" : null, ERR_FAILED);
    }
}
