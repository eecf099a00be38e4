/*
 * Sends exposure-tracking records to the server. buildExposureParams makes a sorted parameter map
 * with a fixed exposure action and the given path. sendExposure turns a record list into JSON and
 * hands it to sendExposureJson. That method wraps the JSON in an exposure_list object and issues
 * the request from a ThreadUtil task through EcoHttpManager. One HttpHelper and one Gson live in
 * the singleton and are shared by every call.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.List;
import java.util.TreeMap;

public class EcoExposureManager {
    /**
     * When non-null and PatchProxy supports the method, each guarded method forwards its call
     * through PatchProxy and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private HttpHelper httpHelper;
    private Gson gson;

    private EcoExposureManager() {
        this.httpHelper = new HttpHelper();
        this.gson = new Gson();
    }

    public static EcoExposureManager getInstance() {
        // The holder class creates the instance on first access, together with its HttpHelper and
        // Gson.
        return Instatnce.instance;
    }

    private static class Instatnce {
        public static EcoExposureManager instance = new EcoExposureManager();
    }

    /**
     * 构建埋点请求参数
     */
    public TreeMap<String, String> buildExposureParams(String path) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 3601)) {
            return (TreeMap) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 3601);
        }
        // TreeMap keeps the keys sorted, so "action" always comes before "path" when the map is
        // iterated.
        TreeMap<String, String> mapParams = new TreeMap<>();
        mapParams.put("action", "exposure");
        mapParams.put("path", path);

        return mapParams;
    }

    /**
     * 发送埋点请求
     */
    public void sendExposure(final Context context, final TreeMap<String, String> mapParams, List<ExposureRecordDo> records) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, mapParams, records}, this, changeQuickRedirect, false, 3602)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, mapParams, records}, this, changeQuickRedirect, false, 3602);
            return;
        }
        String json = "";
        // The TypeToken supplies the full List<ExposureRecordDo> type to Gson. When records is
        // null, json stays as the empty string set above.
        if (records != null) {
            json =  gson.toJson(records, new TypeToken<List<ExposureRecordDo>>() {}.getType());
        }
        sendExposureJson(context, mapParams, json);
    }

    /**
     * 发送埋点请求
     */
    public void sendExposureJson(final Context context, final TreeMap<String, String> mapParams, final String json) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, mapParams, json}, this, changeQuickRedirect, false, 3603)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, mapParams, json}, this, changeQuickRedirect, false, 3603);
            return;
        }
        // The request is handed to ThreadUtil.addTask instead of being sent here. onExcute issues
        // it, and onFinish does nothing with its null result.
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object onExcute() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3600)) {
                    return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3600);
                }
                // The JSON is wrapped without being parsed, so records serialized as [...] become
                // {"exposure_list":[...]}.
                String body = "{\"exposure_list\":"+json+"}";
                EcoHttpManager.getInstance().getRequestWithMap(httpHelper, context, mapParams, body);

                return null;
            }

            @Override
            public void onFinish(Object obj) {

            }
        });
    }
}
