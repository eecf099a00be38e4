/*
 * Gives user-facing controllers access to account state by passing each call to the accountManager
 * inherited from PsCommonController. The account, user id, name, token and login state are all
 * kept there.
 */
package com.oblatia.youzijie.user.controller;

import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.controller.PsCommonController;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.user.R;

public class PsUserController extends PsCommonController {
    @Override
    public AccountDO getAccount() {
        return accountManager.getAccount();
    }

    @Override
    public long getUserId() {
        return accountManager.getUserId();
    }

    public void setUserId(long userId) {
        accountManager.setUserId(userId);
    }

    public String getAccountName() {
        return accountManager.getAccountName();
    }

    public String getToken() {
        return accountManager.getToken();
    }

    /**
     * Works like isLoggedIn, but also shows a toast asking the user to log in when the check
     * fails, so callers can simply return on false.
     */
    public boolean checkLoggedIn() {
        boolean isLoggedIn = accountManager.isLogin();

        if (!isLoggedIn) {
            ToastUtils.showRes(AppEnv.context, R.string.need_login_to_operate);
        }

        return isLoggedIn;
    }

    public boolean isLoggedIn() {
        return accountManager.isLogin();
    }

    public void logout() {
        accountManager.logout();
    }

    public void setAccount(AccountDO accountDO) {
        accountManager.setAccount(accountDO);
    }
}
