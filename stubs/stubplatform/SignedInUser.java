/*
 * Part of the plain stand-ins for the WeChat, QQ and Weibo SDKs (outside code that no registry serves),
 * written for this project from their callers: the user signed in to a platform's app on this device, and
 * how the platform answers the app about that user, on the main thread.
 */
package stubplatform;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class SignedInUser {

    /** What each platform's listener hears: the answer's values, or an error. */
    public interface Listener {
        void onComplete(Bundle answer);

        void onError(int code, String message);
    }

    private final String idKey;
    private final String nameKey;
    private String id;
    private String token;
    private String name;
    /** signed in to the app too (through the platform's sign-in) */
    private boolean authorized;

    /** idKey, nameKey: what the platform calls the user's id and name in its answers. */
    public SignedInUser(String idKey, String nameKey) {
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    /** The user signed in to the platform's app; a null id signs out. */
    public void signIn(String id, String token, String name) {
        this.id = id;
        this.token = token;
        this.name = name;
        authorized = false;
    }

    public boolean isSignedIn() {
        return id != null;
    }

    /** Signs the user in to the app: the id and "access_token"; without a user, the error. */
    public void authorize(Listener listener, int code, String noUser) {
        authorized = id != null;
        answer(listener, id == null ? noUser : null, code, idKey, id, "access_token", token);
    }

    /** The id and name of the user signed in to the app; else an error. */
    public void profile(Listener listener, int code) {
        answer(listener, authorized ? null : "not signed in to the app", code, idKey, id, nameKey, name);
    }

    /** Answers as {@link #answer} for the user signed in to the platform; without one, the error noUser. */
    public void answerForUser(Listener listener, String noUser, int noUserCode, String error, int code,
                              String... keysAndValues) {
        answer(listener, id == null ? noUser : error, id == null ? noUserCode : code, keysAndValues);
    }

    /** Answers the values, or the error (with its code) when there is one. */
    private static void answer(final Listener listener, final String error, final int code, String... keysAndValues) {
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
                    listener.onError(code, error);
                }
            }
        });
    }
}
