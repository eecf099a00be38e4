/*
 * Sends click and event reports to the server as fire-and-forget ThreadUtil tasks. Each method
 * captures its arguments and checks NetWorkStatusUtil.isNetworkAvailable inside the task. It then
 * calls one EcoHttpManager report method and returns null, with an empty onFinish, so callers get
 * no result and failures are only printed. reportBannerClick and reportItemClick share buildParam,
 * which maps a target type to the query parameter that names its id. The shared instance is
 * reached through getInstance.
 */
package com.quavolix.ecoucoin.manager;

import android.content.Context;
import android.os.Handler;

import com.quavolix.ecoucoin.http.EcoHttpManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击统计类
 */
public class TaeClickStatsManager {
    static TaeClickStatsManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static TaeClickStatsManager getInstance() {
        if (instance == null) {
            instance = new TaeClickStatsManager();
        }
        return instance;
    }

    /**
     * 上报点击
     */
    public void reportClick(final Context context,final String url){
        ThreadUtil.addTask(context,false, "", new ThreadUtil.ITasker(){

            @Override
            public Object onExcute() {
                try {
                    // The network check runs inside the task, so an offline device drops the
                    // report; nothing in this class queues it for a retry.
                    if(NetWorkStatusUtil.isNetworkAvailable(context)) {
                        new EcoHttpManager(context).reportBrandClick(new HttpHelper(), context, url);
                    }
                } catch (Exception e) {
                    // Exceptions from the request are printed and swallowed, so a failed report
                    // never reaches the caller.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    public void reportStats(final Context context,final String url,final String params){
        ThreadUtil.addTask(context,false, "", new ThreadUtil.ITasker(){

            @Override
            public Object onExcute() {
                try {
                    if(NetWorkStatusUtil.isNetworkAvailable(context)) {
                        // The caller-built params string is forwarded unchanged to
                        // reportBrandTabClick.
                        new EcoHttpManager(context).reportBrandTabClick(new HttpHelper(), context, url, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    public void reportBannerClick(final Context context,final String url,final int bannerId,final int targetType,final String targetId){
        ThreadUtil.addTask(context,false, "", new ThreadUtil.ITasker(){

            @Override
            public Object onExcute() {
                try {
                    if(NetWorkStatusUtil.isNetworkAvailable(context)){
                        StringBuffer param = new StringBuffer("");
                        // Example: bannerId 12, targetType 73, targetId "9" gives
                        // "banner_id=12&brand_area_id=9"; for a type buildParam does not map, the
                        // string ends as "banner_id=12&".
                        param = param.append("banner_id="+bannerId+"&"+buildParam(targetType,targetId));
                        new EcoHttpManager(context).reportBrandClickWithParams(new HttpHelper(), context, url,param.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * 构建参数
     */
    private String buildParam(int targetType,String targetId){
        // targetId is concatenated as is, so a null id becomes the text "null" after the parameter
        // name.
        String strParam="";
        // Each parameter name is reached by two or three codes; any targetType not listed has no
        // default branch and returns the empty string.
        switch (targetType){
            case 10007:
            case 73:
                strParam = "brand_area_id="+targetId;
                break;
            case 10008:
            case 65:
            case 77:
                strParam="item_id="+targetId;
                break;
            case 74:
            case 20001:
                strParam="activity_id="+targetId;
                break;
            case 75:
            case 20002:
                strParam="category_id="+targetId;
                break;
            case 78:
            case 20003:
                strParam="subject_id="+targetId;
                break;
        }

        return strParam;
    }

    public void reportItemClick(final Context context,final String url,final int targetType,final String targetId){
        ThreadUtil.addTask(context,false, "", new ThreadUtil.ITasker(){

            @Override
            public Object onExcute() {
                try {
                    if(NetWorkStatusUtil.isNetworkAvailable(context)){
                        StringBuffer param = new StringBuffer("");

                        // Unlike the banner report there is no banner_id prefix: targetType 65
                        // with targetId "301" sends "item_id=301", and an unmapped type sends an
                        // empty string.
                        param = param.append(buildParam(targetType,targetId));
                        new EcoHttpManager(context).reportBrandClickWithParams(new HttpHelper(), context, url,param.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }


    public void reportEvent(final Context context,final String url,final String param){
        ThreadUtil.addTask(context,false, "", new ThreadUtil.ITasker(){

            @Override
            public Object onExcute() {
                try {
                    if(NetWorkStatusUtil.isNetworkAvailable(context)) {
                        // Goes through EcoHttpManager.reportItemClick, whereas this class's own
                        // reportItemClick uses reportBrandClickWithParams; param is passed
                        // unchanged.
                        new EcoHttpManager(context).reportItemClick(new HttpHelper(), context, url, param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    HashMap<String,Integer> counters;

    /**
     * Copies each map entry into a JSONObject and returns its text, e.g. {a=1} becomes {"a":1}; on
     * a JSONException, the entries put before the failure are kept.
     */
    private String toJsonString(Map<String, Integer> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : map.keySet()) {
                jsonObject.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the manager, so the first
     * getInstance call must come from a thread that has one.
     */
    private Handler handler = new Handler();
}
