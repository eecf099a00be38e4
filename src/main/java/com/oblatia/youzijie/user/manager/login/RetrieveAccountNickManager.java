package com.oblatia.youzijie.user.manager.login;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.httpold.HttpController;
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
 * Finds the account registered with a phone, for a user who forgot its name (the account server's
 * forget_account: {"code": 0, "data": {"account", "screen_name"}}).
 */
public class RetrieveAccountNickManager extends PsManager {

    @Inject
    public RetrieveAccountNickManager() {
    }

    /**
     * The account; the result is unsuccessful when there is none (a refusal's body as its error
     * message), null when there was no answer.
     */
    @SuppressWarnings("unchecked")
    public HttpResult<ForgetAccountDO> requestForgetAccount(HttpHelper http, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        try {
            HttpResult result = request(http, API.forgetAccount.getUrl(), API.forgetAccount.getMethod(), new RequestParams(params));
            if (result.isSuccess()) {
                String data = HttpController.getInstance().getData((String) result.getResult());
                result.setResult(data.length() == 0 ? null : JSON.parseObject(data, ForgetAccountDO.class));
                if (result.getResult() == null) {
                    result.setSuccess(false);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
