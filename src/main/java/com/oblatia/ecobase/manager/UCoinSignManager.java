/*
 * Wraps the sign-in endpoints in a lazily created singleton that owns one HttpHelper and sends
 * every call through the base class request method. Each method builds its parameters, takes the
 * URL and HTTP method from an API entry, and returns an HttpResult. If any step throws, the stack
 * trace is printed and the empty HttpResult made at the start of the method is returned instead.
 */
package com.oblatia.ecobase.manager;

import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.http.API;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 签到Manager
 */

public class UCoinSignManager extends UCoinBaseManager {
    /**
     * Volatile is needed for the double-checked locking below, so that another thread never sees a
     * reference to a partly built instance.
     */
    private static volatile UCoinSignManager instance;
    private HttpHelper httpHelper;

    private UCoinSignManager() {
        httpHelper = new HttpHelper();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static UCoinSignManager getInstance() {
        if (instance == null) {
            synchronized (UCoinSignManager.class) {
                if (instance == null) {
                    instance = new UCoinSignManager();
                }
            }
        }
        return instance;
    }

    /**
     * 签到
     */
    public HttpResult<UCoinSignInModel> checkIn() {
        // This empty result is what the caller gets back if building the parameters or the request
        // throws.
        HttpResult<UCoinSignInModel> result = new HttpResult<>();
        try {
            // Check-in sends an empty parameter map.
            Map<String, String> map = new HashMap<>();
            RequestParams params = new RequestParams(map);
            result = super.request(httpHelper, API.CHECK_IN.getUrl(), API.CHECK_IN.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 签到
     */
    public HttpResult<com.oblatia.ecobase.data.UCoinSignInModel> checkInData() {
        // Hits the same CHECK_IN endpoint as checkIn but passes the data-package model class to
        // the request, so the response is read into that type.
        HttpResult<com.oblatia.ecobase.data.UCoinSignInModel> result = new HttpResult<>();
        try {
            Map<String, String> map = new HashMap<>();
            RequestParams params = new RequestParams(map);
            result = super.request(httpHelper, API.CHECK_IN.getUrl(), API.CHECK_IN.getMethod(), params, com.oblatia.ecobase.data.UCoinSignInModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public HttpResult<SignModel> getSignInfo() {
        HttpResult<SignModel> result = new HttpResult<>();
        try {
            JSONArray array = new JSONArray();
            // The request body is a JSON array holding the single string "check_data", serialized
            // as ["check_data"].
            array.put("check_data");
            JsonArrayRequestParams params = new JsonArrayRequestParams(array.toString(), null);
            result = super.request(httpHelper, API.GET_CHECK_IN.getUrl(), API.GET_CHECK_IN.getMethod(), params, SignModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取用户总共敏享币信息
     */
    public HttpResult getUserCoinCount() {
        HttpResult result = new HttpResult();
        JSONArray array = new JSONArray();
        try {
            if (result != null) {
                // The array is never filled, so the body sent is the empty array text "[]".
                JsonArrayRequestParams params = new JsonArrayRequestParams(array.toString(), null);
                result = super.request(httpHelper, API.GET_USER_COIN_COUNT.getUrl(), API.GET_USER_COIN_COUNT.getMethod(), params, String.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
