package com.oblatia.youzijie.common.controller;

import android.content.Context;

import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.user.manager.AccountManager;

import javax.inject.Inject;

/**
 * Base of the controllers that work for the signed-in user: the account manager (injected) and
 * the account's state.
 */
public class PsCommonController extends PsController {

    @Inject
    protected AccountManager accountManager;

    /** The signed-in account, or null. */
    public AccountDO getAccount() {
        return accountManager.getAccount();
    }

    public long getUserId() {
        return accountManager.getUserId();
    }

    public boolean isLoggedIn() {
        return accountManager.isLogin();
    }

    /** Brings the signed-in user's profile up to date: the avatar. */
    public void loadUserInfo() {
        syncAvatar();
    }

    /** Tells this controller whether the user is signed in. */
    public void loadUserStatus() {
        onLoginStatus(AppEnv.context, !isLoggedIn());
    }

    /** Fetches the user's avatar anew; nothing here (the avatar controllers do it). */
    public void syncAvatar() {
    }

    /** Told when the user signs in or out; nothing here. */
    public void onLoginStatus(Context context, boolean isLogout) {
    }
}
