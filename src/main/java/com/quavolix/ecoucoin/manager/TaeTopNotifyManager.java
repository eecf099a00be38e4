/*
 * Fetches the top notice from the server and turns the JSON reply into a TaeTopNotifyModel. It
 * returns null when offline, when the request fails or has a non-string body, or when parsing
 * throws. fetchTopNotify queues no task of its own, so it runs on the caller's thread. Callers
 * reach the shared instance through getInstance.
 */
package com.quavolix.ecoucoin.manager;

import android.content.Context;

import com.quavolix.ecoucoin.http.EcoHttpManager;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import org.json.JSONObject;

/**
 * 顶部通告管理类
 */
public class TaeTopNotifyManager {

    static TaeTopNotifyManager instance;
    public static TaeTopNotifyManager getInstance() {
        if (instance == null) {
            instance = new TaeTopNotifyManager();
        }
        return instance;
    }

    public TaeTopNotifyModel fetchTopNotify(Context context) {
        try {
            if(NetWorkStatusUtil.isNetworkAvailable(context)) {
                HttpResult result = new EcoHttpManager(context).getTopNotify(new HttpHelper(), context);
                // The instanceof test also rules out a null body, so a successful request with no
                // result still falls through to return null.
                if(result.isSuccess() && result.getResult() instanceof String) {
                    JSONObject object = new JSONObject((String) result.getResult());
                    TaeTopNotifyModel model = new TaeTopNotifyModel(object);
                    return model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
