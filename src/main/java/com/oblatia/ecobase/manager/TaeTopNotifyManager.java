/*
 * Fetches a configuration list and builds a TaeTopNotifyModel from it, through a lazily created
 * singleton. fetchTopNotify calls EcoHttpManager.getConfigList only when the network is available.
 * It returns null when offline, when the request fails, when the body is not a String, or when any
 * exception occurs, including a JSON parse error.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import org.json.JSONObject;

public class TaeTopNotifyManager {
    public static ChangeQuickRedirect patchRedirect;
    static TaeTopNotifyManager instance;

    public static TaeTopNotifyManager getInstance() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3614)) {
            return (TaeTopNotifyManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3614);
        }
        // The instance is created on the first call and reused after that; there is no locking
        // here.
        if (instance == null) {
            instance = new TaeTopNotifyManager();
        }
        return instance;
    }


    public TaeTopNotifyModel fetchTopNotify(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 3615)) {
            return (TaeTopNotifyModel) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 3615);
        }
        TaeTopNotifyModel pageConfigModel = null;
        try {
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                // The request completes within this call, because getConfigList returns its
                // HttpResult directly, so the caller waits for the network.
                HttpResult result = EcoHttpManager.getInstance().getConfigList(new HttpHelper(), context)
;
                if (result.isSuccess()) {
                    Object obj = result.getResult();
                    if (obj instanceof String) {
                        JSONObject root = new JSONObject((String) obj);
                        // The parsed root object is handed whole to the model's constructor, and
                        // the parsing of its fields happens there.
                        pageConfigModel = new TaeTopNotifyModel(root);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageConfigModel;
    }

}
