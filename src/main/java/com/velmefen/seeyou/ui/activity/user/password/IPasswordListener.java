package com.velmefen.seeyou.ui.activity.user.password;

/**
 * Told how a password change ended.
 */
public interface IPasswordListener {
    /** @param token the user's new token */
    void onSuccess(String token);

    /** @param account the server's message */
    void onFail(String account);

    void onCancel();

    /** After onSuccess or onFail. */
    void onComplete();
}
