/*
 * Fetches the main-menu catalog groups from the API.MAIN_MENU endpoint, using its URL and method,
 * through PsManager.requestData with an empty parameter map.
 */
package com.oblatia.youzijie.manager;

import com.quavolix.eco.model.EcoCatelogGroupDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.common.app.API;
import com.oblatia.youzijie.common.manager.PsManager;

import java.util.HashMap;

import javax.inject.Inject;

public class MainLeftMenuManager extends PsManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Inject
    public MainLeftMenuManager(){
        super();
    }

    public HttpResult<EcoCatelogGroupDO> fetchMainMenu(HttpHelper httpHelper) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper}, this, changeQuickRedirect, false, 4718)) {
            return (HttpResult<EcoCatelogGroupDO>) PatchProxy.accessDispatch(new Object[]{httpHelper}, this, changeQuickRedirect, false, 4718);
        }

        // If requestData throws, this initial HttpResult is returned. The exception is only
        // printed.
        HttpResult<EcoCatelogGroupDO> httpResult = new HttpResult<>();
        HashMap<String, String> hashMap = new HashMap<>();

        try {
            RequestParams params = new RequestParams(hashMap);
            httpResult = requestData(httpHelper, API.MAIN_MENU.getUrl(), API.MAIN_MENU.getMethod(), params, EcoCatelogGroupDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
