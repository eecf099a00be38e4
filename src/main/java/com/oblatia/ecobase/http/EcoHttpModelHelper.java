/*
 * Fetches two models over the network and returns them directly, so callers wait for the request
 * and get null instead of an exception. fetchTaeTips reads the simple list from EcoHttpManager,
 * builds a TaeTipsModel from the JSON text and saves it to EcoCacheManager. fetchSignModel posts a
 * check-in query and maps the reply onto SignModel with Gson. Both return null when the network is
 * unavailable, the HttpResult is not a success, the result is not a String, or any step throws.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.manager.EcoCacheManager;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MethodDefine: 返回model的非HttpResult类型的http请求
 */


public class EcoHttpModelHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static TaeTipsModel fetchTaeTips(Context context) {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3554)) {
            return (TaeTipsModel) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 3554);
        } else {
            // The model is assigned before the cache write, so if saveTaeTips throws, the catch
            // still leaves the parsed model to be returned.
            TaeTipsModel taeTipsModel = null;

            try {
                if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                    HttpResult result = EcoHttpManager.getInstance().getSimpleList(new HttpHelper(), context);
                    if (result.isSuccess()) {
                        Object object = result.getResult();
                        // A result that is not a String, including null, falls through and yields
                        // null.
                        if(object instanceof String) {
                            JSONObject jsonObject = new JSONObject((String) object);
                            taeTipsModel = new TaeTipsModel(jsonObject);
                            EcoCacheManager.getInstance().saveTaeTips(context, taeTipsModel);
                        }
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return taeTipsModel;
        }


    }


    public static SignModel fetchSignModel(Context context) {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3555)) {
            return (SignModel) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 3555);
        } else {
            try {
                if (NetWorkStatusUtil.isNetworkAvailable(context)) {

                    JSONArray jsonArray = new JSONArray();
                    // The request body becomes the JSON text ["check_data"], sent to the
                    // GET_CHECK_IN address with an empty string as the preceding argument.
                    jsonArray.put("check_data");

                    final HttpResult result = EcoHttpManager.getInstance().requestEcoPostJson(new HttpHelper(), context, API.GET_CHECK_IN.getUrl(), "", jsonArray.toString());
                    if (result.isSuccess()) {
                        Object object = result.getResult();
                        if(object instanceof String) {
                            // Gson maps fields by name; malformed JSON throws, is caught below,
                            // and the method returns null.
                            SignModel signModel = new Gson().fromJson((String) object, SignModel.class);
                            return signModel;
                        }

                    }

                }

            } catch (Exception e) {
                // Every failure, including parse errors, ends at the null return below.
                e.printStackTrace();
            }


            return null;
        }


    }


}
