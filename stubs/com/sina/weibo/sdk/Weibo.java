/*
 * Plain stand-in for the Weibo SDK (outside code that no registry serves), written for this project from its
 * callers: sign-in, profile and sharing through Weibo, answered for the user signed in to Weibo on this device
 * (none, so a sign-in fails, until a test signs one in with Weibo.signIn).
 */
package com.sina.weibo.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's handle on Weibo. Every answer reaches its listener on the main thread.
 */
public class Weibo {

    public interface Listener {
        void onComplete(Bundle answer);

        void onError(int code, String message);
    }

    /** onError: no user is signed in to Weibo, or Weibo refused the request. */
    public static final int ERR_FAILED = -1;

    private static String uid;
    private static String accessToken;
    private static String screenName;
    /** the user signed in to the app through authorize */
    private static boolean authorized;

    /** Test hook: the user signed in to Weibo on this device; a null uid signs out. */
    public static void signIn(String uid, String accessToken, String screenName) {
        Weibo.uid = uid;
        Weibo.accessToken = accessToken;
        Weibo.screenName = screenName;
        authorized = false;
    }

    /** Signs the Weibo user in to the app: "uid", "access_token". */
    public static void authorize(Activity activity, Listener listener) {
        authorized = uid != null;
        answer(listener, uid == null ? "no Weibo user signed in" : null, "uid", uid, "access_token", accessToken);
    }

    /** The signed-in user's profile: "uid", "screen_name"; fails before authorize. */
    public static void getUserInfo(Listener listener) {
        answer(listener, authorized ? null : "not signed in to the app", "uid", uid, "screen_name", screenName);
    }

    /** Posts a text (with its link) as the signed-in Weibo user; the answer is empty. */
    public static void share(Activity activity, String text, Listener listener) {
        answer(listener, uid == null ? "no Weibo user signed in" : text == null || text.length() == 0 ? "nothing to share" : null);
    }

    /** Answers the values, or the error when there is one. */
    private static void answer(final Listener listener, final String error, String... keysAndValues) {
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
                    listener.onError(ERR_FAILED, error);
                }
            }
        });
    }
}
