package com.oblatia.youzijie.user.http;

import android.content.Context;

import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.velmefen.supportlib.BeanManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The user pages' requests on the shop API.
 */
public class EcoUserHttpHelper {

    private final Context context;

    public EcoUserHttpHelper(Context context) {
        this.context = context;
    }

    /**
     * The "Mine" page's entries: {"ucenter_item": [[entry...], ...]}. The result is unsuccessful
     * (with the error) when there is no answer.
     */
    public HttpResult getMineItems(HttpHelper http, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", BeanManager.getInstance().getPlatFormAppId());
        params.put("platform", "android");
        try {
            return http.execute(EcoHttpServer.apiUrl + "ucenter_item", HttpHelper.METHOD_GET, null, new RequestParams(params));
        } catch (Exception e) {
            HttpResult failed = new HttpResult();
            failed.setErrorMessage(e.toString());
            return failed;
        }
    }
}
