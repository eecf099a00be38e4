/*
 * Runs HTTP requests for React Native callers and replies through the bridge callbacks.
 * sendRequest turns a relative path into a full address under EcoHttpServer.apiUrl. requestAsync
 * queues a ThreadUtil task, and the task calls executeRequest, which chooses POST or GET on
 * EcoHttpManager. onExcute returns the empty string when there is no network, the result is
 * unsuccessful or an exception is thrown. onFinish sends a non-empty string to successCallback and
 * an empty one to errorCallback.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;

public class ReactHttpController {
    /**
     * 发送异步请求
     *
     * @param context          上下文
     * @param method           请求方法
     * @param requestUrl       请求地址
     * @param requestParams    请求参数
     * @param successCallback  请求成功回调
     * @param errorCallback    请求失败回调
     */
    public static void sendRequest(Context context, String method, String requestUrl, String requestParams,
                                   Callback successCallback, Callback errorCallback) {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, method, requestUrl, requestParams, successCallback, errorCallback}, null, patchRedirect, true, 3611)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, method, requestUrl, requestParams, successCallback, errorCallback}, null, patchRedirect, true, 3611);
            return;
        }
        // 优先处理完整地址的情形
        if (requestUrl != null && requestUrl.startsWith("http")) {
            // Any address starting with "http", including "https", is used as it is.
            requestAsync(context, method, requestUrl, requestParams, successCallback, errorCallback);
        } else {
            // 去除开头的斜杠
            if (requestUrl != null && requestUrl.startsWith("/")) {
                // Exactly one leading slash is removed before apiUrl is prefixed. For example,
                // "/a/b" becomes apiUrl + "a/b".
                requestUrl = requestUrl.substring(1, requestUrl.length());
            }

            // The relative path is appended to apiUrl with no separator added, so any slash
            // between them must come from apiUrl.
            requestUrl = EcoHttpServer.apiUrl + requestUrl;
            requestAsync(context, method, requestUrl, requestParams, successCallback, errorCallback);
        }
    }

    public static void requestAsync(final Context context, final String method, final String url, final String params,
                                    final Callback successCallback, final Callback errorCallback) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, method, url, params, successCallback, errorCallback}, null, patchRedirect, true, 3612)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, method, url, params, successCallback, errorCallback}, null, patchRedirect, true, 3612);
            return;
        }
        ThreadUtil.addTask(context, false, null, new ThreadUtil.ITasker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object onExcute() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3609)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3609);
                }
                // Starting from "" makes every failure path return the empty string that onFinish
                // treats as an error.
                Object resultJson = "";
                try {
                    if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                        // If executeRequest returns null, calling isSuccess throws; the catch
                        // below turns that into the same empty-string failure.
                        HttpResult result = executeRequest(context, method, url, params);
                        if (result.isSuccess()) {
                            resultJson = result.getResult();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultJson;
            }

            @Override
            public void onFinish(Object result) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3610)) {
                    PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 3610);
                    return;
                }
                // A null result, for example from a successful request whose getResult is null,
                // invokes neither callback, so the caller gets no reply.
                if (result == null) {
                    return;
                }
                String resultMap = (String) result;
                if (!"".equals(resultMap)) {
                    successCallback.invoke(resultMap);
                } else {
                    // The error callback receives the empty string itself as its argument.
                    errorCallback.invoke(resultMap);
                }
            }
        });
    }

    /**
     * 执行请求
     *
     * @param context  上下文
     * @param method   请求方法
     * @param url      请求地址
     * @param params   请求参数
     * @return
     */
    private static HttpResult executeRequest(Context context, String method, String url, String params) {
        HttpResult result = null;
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, method, url, params}, null, patchRedirect, true, 3613)) {
            result = (HttpResult) PatchProxy.accessDispatch(new Object[]{context, method, url, params}, null, patchRedirect, true, 3613);
            return result;
        }
        // The method is matched case-insensitively, and anything other than "POST", such as "PUT"
        // or "DELETE", is sent as GET.
        if (method.equalsIgnoreCase("POST")) {
            // POST请求
            result = EcoHttpManager.getInstance().requestEcoPost(new HttpHelper(), context, url, "", params);
        } else {
            // GET请求
            result = EcoHttpManager.getInstance().requestEcoGet(new HttpHelper(), context, url, params);

        }
        return result;
    }

    /**
     * Static hook that is set from outside this class; while it is null, all three methods run
     * their own bodies.
     */
    public static ChangeQuickRedirect patchRedirect;
}
