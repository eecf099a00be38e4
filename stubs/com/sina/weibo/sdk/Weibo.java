/*
 * Plain stand-in for the Weibo SDK (outside code that no registry serves), written for this project from its
 * callers: sign-in, profile and sharing through Weibo, answered for the user signed in to Weibo on this device
 * (none, so a sign-in fails, until a test signs one in with Weibo.signIn).
 */
package com.sina.weibo.sdk;

import android.app.Activity;

import stubplatform.SignedInUser;

/**
 * The app's handle on Weibo. Every answer reaches its listener on the main thread.
 */
public class Weibo {

    public interface Listener extends SignedInUser.Listener {
    }

    /** onError: no user is signed in to Weibo, or Weibo refused the request. */
    public static final int ERR_FAILED = -1;

    private static final SignedInUser USER = new SignedInUser("uid", "screen_name");

    /** Test hook: the user signed in to Weibo on this device; a null uid signs out. */
    public static void signIn(String uid, String accessToken, String screenName) {
        USER.signIn(uid, accessToken, screenName);
    }

    /** Signs the Weibo user in to the app: "uid", "access_token". */
    public static void authorize(Activity activity, Listener listener) {
        USER.authorize(listener, ERR_FAILED, "no Weibo user signed in");
    }

    /** The signed-in user's profile: "uid", "screen_name"; fails before authorize. */
    public static void getUserInfo(Listener listener) {
        USER.profile(listener, ERR_FAILED);
    }

    /** Posts a text (with its link) as the signed-in Weibo user; the answer is empty. */
    public static void share(Activity activity, String text, Listener listener) {
        USER.answerForUser(listener, "no Weibo user signed in", ERR_FAILED,
                text == null || text.length() == 0 ? "nothing to share" : null, ERR_FAILED);
    }
}
