package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivty;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * A forgotten password: the phone number gets a code, then RegisterPhoneCodeActivity sets the new
 * password, which logs the user in; the listener given to start then hears of it.
 */
public class RetrievePswdActivity extends RegisterPhoneActivty {

    private static LoginActivity.onReLoginListener reLoginListener;

    public static void start(Activity activity, LoginActivity.onReLoginListener listener) {
        reLoginListener = listener;
        activity.startActivity(new Intent(activity, RetrievePswdActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_retrieve_password;
    }

    @Override
    protected HttpResult requestCode(String phone, int nationCode, String verifyCode) {
        return MainController.getInstance().sendResetCode(this, phone, nationCode, verifyCode);
    }

    @Override
    protected int getCodeType() {
        return 1;
    }

    @Override
    protected void onCodeDone() {
        if (reLoginListener != null) {
            reLoginListener.onPasswordReset();
        }
        finish();
    }
}
