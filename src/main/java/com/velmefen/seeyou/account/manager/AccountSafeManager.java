/*
 * Issues the account-protection HTTP calls: listing bound devices, toggling protection and
 * removing a device. Each method builds its parameters and sends them through the inherited
 * request with a fresh HttpHelper and LingganDataWrapper as the result type. It returns the
 * HttpResult, or null when anything throws, so callers must check for null.
 */
package com.velmefen.seeyou.account.manager;

import android.content.Context;

import com.velmefen.seeyou.account.http.API;
import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class AccountSafeManager extends AccountBaseManager {

    @Inject
    public AccountSafeManager(Context context) {
        super(context);
    }

    /**
     * Same request as getDevicesByOpenudid with no openudid, since the empty check skips a null
     * openudid.
     */
    public HttpResult<LingganDataWrapper> getDevices() {
        return getDevicesByOpenudid(null);
    }

    public HttpResult<LingganDataWrapper> getDevicesByOpenudid(String openudid) {
        HttpResult<LingganDataWrapper> response = null;
        Map<String, String> mParams = new HashMap<String, String>();
        // A null or empty openudid leaves the map empty, so the request carries no parameters at
        // all.
        if (!StringUtils.isEmpty(openudid)) {
            mParams.put("openudid", openudid);
        }
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            response = request(
                    mHttpHelper,
                    API.protect.getUrl(), API.protect.getMethod(),
                    new RequestParams(mParams), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public HttpResult<LingganDataWrapper> updateProtect(boolean param) {
        HttpResult<LingganDataWrapper> response = null;
        try {
            // The body comes out as {"is_protect":true} or {"is_protect":false}; JSONObject.put
            // may throw JSONException, which the catch below also covers.
            JSONObject json = new JSONObject();
            json.put("is_protect", param);
            HttpHelper mHttpHelper = new HttpHelper();
            response = request(
                    mHttpHelper,
                    API.userSettings.getUrl(), API.userSettings.getMethod(),
                    new JsonRequestParams(json.toString(), null),
                    LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends openudid to the protectBackup endpoint; as in the other methods, an empty openudid
     * sends an empty parameter map.
     */
    public HttpResult<LingganDataWrapper> deleteDevice(String openudid) {
        HttpResult<LingganDataWrapper> response = null;
        Map<String, String> mParams = new HashMap<String, String>();
        if (!StringUtils.isEmpty(openudid)) {
            mParams.put("openudid", openudid);
        }
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            response = request(
                    mHttpHelper,
                    API.protectBackup.getUrl(), API.protectBackup.getMethod(),
                    new RequestParams(mParams), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
