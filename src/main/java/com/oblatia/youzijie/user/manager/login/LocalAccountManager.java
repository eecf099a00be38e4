package com.oblatia.youzijie.user.manager.login;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.youzijie.common.manager.PsManager;
import com.velmefen.seeyou.account.http.controller.MainController;

import javax.inject.Inject;

/**
 * The accounts once used on this device (the account server keeps them by device).
 */
public class LocalAccountManager extends PsManager {

    @Inject
    public LocalAccountManager() {
    }

    /** A JSON array of {"login_type", "account_name"}; a refusal's body as the error message. */
    @SuppressWarnings("unchecked")
    public HttpResult<String> getLocalAccounts(HttpHelper http) {
        HttpResult result = MainController.getInstance().getDeviceAccounts(context);
        if (!result.isSuccess() && result.getResult() != null) {
            result.setErrorMessage(result.getResult().toString());
        }
        return result;
    }
}
