package com.oblatia.app.common.model;

import android.app.Activity;

import java.util.HashMap;

/**
 * Told how a sign-in started from a login screen ended.
 */
public abstract class LoginListener {

    /**
     * The user signed in.
     */
    public abstract void onLoginComplete(int userId, HashMap result);

    /**
     * The sign-in failed; nothing to do by default.
     */
    public void onFailure(Activity activity) {
    }

    /**
     * The user left the login screen; nothing to do by default.
     */
    public void onCancel() {
    }
}
