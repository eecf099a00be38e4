package com.oblatia.youzijie.user.manager.login;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.user.data.BindingInfoDO;
import com.velmefen.seeyou.account.http.controller.MainController;

import javax.inject.Inject;

/**
 * The accounts bound to the user's (the account server's binding info).
 */
public class BindManager extends PsManager {

    @Inject
    public BindManager() {
    }

    /** The bindings; the result is null when the request failed or its answer is unreadable. */
    @SuppressWarnings("unchecked")
    public HttpResult<BindingInfoDO> getBindingInfo(HttpHelper http) {
        HttpResult result = MainController.getInstance().getBindings(context);
        Object body = result.getResult();
        BindingInfoDO info = null;
        if (result.isSuccess() && body != null) {
            try {
                info = JSON.parseObject(body.toString(), BindingInfoDO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.setResult(info);
        return result;
    }
}
