package com.oblatia.youzijie.user.manager.login;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.user.data.ForgetAccountDO;
import com.velmefen.seeyou.account.http.API;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Finds the account registered with a phone, for a user who forgot its name.
 */
public class RetrieveAccountNickManager extends PsManager {

    @Inject
    public RetrieveAccountNickManager() {
    }

    /** The account ({"account", "screen_name"}); null when there is none or the request failed. */
    public HttpResult<ForgetAccountDO> requestForgetAccount(HttpHelper http, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        try {
            return requestAndParse(http, API.forgetAccount.getUrl(), API.forgetAccount.getMethod(),
                    new RequestParams(params), ForgetAccountDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
