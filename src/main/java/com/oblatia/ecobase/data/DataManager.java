/*
 * Gives the app one shared object for two jobs: it keeps Gson-serialised objects in private
 * SharedPreferences and runs HTTP requests whose JSON replies it hands to callbacks. loadData and
 * loadListData queue a task on ThreadUtil. The task's onExcute picks httpGetForEco or
 * httpPostForEco from the source's isPost flag, and its onFinish turns the HttpResult into one
 * loadSyccess or loadFail call. Both request paths build the URL the same way, by adding
 * WebViewController's parameters for the current user. They send through the SeeyouManager and
 * HttpHelper held in fields. getRequest, getRequestBody and loadUrl assemble an OkHttp request by
 * another route.
 */
package com.oblatia.ecobase.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.ecobase.entitys.BaseDataDo;
import com.oblatia.ecobase.entitys.BaseListDo;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.framework.biz.ui.webview.WebViewController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eco数据管理器
 */
@SuppressWarnings("all")
public class DataManager {

    /**
     * Built while the singleton is constructed, so getContext() runs here and fills the context
     * field from BeanManager before the constructor body.
     */
    private SeeyouManager mSeeyouManager = new SeeyouManager(getContext());
    private Context context;
    private HttpHelper httpHelper = new HttpHelper();
    /**
     * Prefix of every cache preference file name, so each key gets its own file, e.g. key "user"
     * is stored in file "eco-user".
     */
    private static String PRE_FILE_NAME = "eco-";

    private DataManager() {


    }

    /**
     * Rebuilds the helper if the field was cleared, so callers always get a non-null HttpHelper.
     */
    public HttpHelper getHttpHelper(){
        if(httpHelper == null){
            httpHelper = new HttpHelper();
        }
        return httpHelper;
    }

    /**
     * Lazily takes the application context from BeanManager on first use and keeps it for later
     * calls.
     */
    public Context getContext() {
        if (context == null) {
            context = BeanManager.getInstance().getContext();
        }
        return context;
    }

    /**
     * Holder idiom: the JVM creates the instance only when Instance is first loaded, and class
     * initialisation makes that creation happen once even across threads.
     */
    public static DataManager get() {
        return Instance.instance;
    }

    private static class Instance {
        public static DataManager instance = new DataManager();
    }

    /**
     * 缓存
     *
     * @param context
     * @param serializable
     * @param key
     * @return
     */
    public boolean saveCache(@NonNull Context context, @NonNull Serializable serializable, @NonNull String key) {
        // An empty key skips the write and returns false.
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = context
                    .getSharedPreferences(PRE_FILE_NAME + key, Context.MODE_PRIVATE)
                    .edit();
            try {
                // The object is stored as Gson JSON under the same key inside its own "eco-" file,
                // so getCache and getListCache must be called with that key.
                editor.putString(key, gson.toJson(serializable));
                // commit() writes synchronously, so the data is on disk before true is returned.
                editor.commit();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;

    }

    /**
     * 缓存
     *
     * @param context
     * @param key
     * @param t
     * @return
     */
    @Nullable
    public <T> T getCache(@NonNull Context context, @NonNull String key, @NonNull Class<T> t) {
        // An empty key, a missing entry and a stored empty string all give null.
        if (TextUtils.isEmpty(key)) return null;
        SharedPreferences sp = context.getSharedPreferences(PRE_FILE_NAME + key, Context.MODE_PRIVATE);
        String strJson = sp.getString(key, "");
        T bean = null;
        if (!TextUtils.isEmpty(strJson)) {
            // A string that Gson cannot parse makes fromJson throw, and this method does not catch
            // it.
            bean = gson.fromJson(strJson, t);
        }
        return bean;
    }

    /**
     * 缓存
     *
     * @param context
     * @param key
     * @param typeToken
     * @return
     */
    @Nullable
    public <T> List<T> getListCache(@NonNull Context context, @NonNull String key, @NonNull Class<T> typeToken) {
        if (TextUtils.isEmpty(key)) return null;
        SharedPreferences sp = context.getSharedPreferences(PRE_FILE_NAME + key, Context.MODE_PRIVATE);
        String strJson = sp.getString(key, "");
        List<T> list = null;
        if (!TextUtils.isEmpty(strJson)) {
            // getParameterized builds the List<T> type at runtime, so Gson creates elements of the
            // given class instead of generic maps.
            list = gson.fromJson(strJson, TypeToken.getParameterized(List.class, typeToken).getType());

        }
        return list;
    }


    /**
     * okHttpClient is not used by any method shown here; requests go through mSeeyouManager
     * instead.
     */
    OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Shared by the cache methods and by loadListData's reply parsing.
     */
    Gson gson = new Gson();

    /**
     * 获取数据
     *
     * @param source
     * @param callBack
     */
    public void loadData(final LoadDataSource source, final LoadCallBack callBack) {
        // A null source fails at once on the calling thread, before any task is queued.
        if (source == null)
            throw new NullPointerException("source not is null");
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                if (source.isPost()) {
                    // POST passes an empty query string, so every parameter goes in the JSON body
                    // built from the map.
                    return httpPostForEco(getContext(), source.getMethod(), "", source.getParamsMap());
                } else {
                    // GET turns the map into a "k=v&k2=v2" query appended to the URL.
                    return httpGetForEco(getContext(), source.getMethod(), getParams(source.getParamsMap()));
                }
            }

            @Override
            public void onFinish(Object result) {
                // A null or non-HttpResult result from onExcute is reported as code -1.
                if (result == null || !(result instanceof HttpResult)) {
                    if (callBack != null) {
                        callBack.loadFail(-1, "请求失败");
                    }
                    return;
                }
                HttpResult httpResult = (HttpResult) result;
                if (httpResult.isSuccess()) {
                    Object o = httpResult.getResult();
                    BaseDataDo baseDataDo = new BaseDataDo();
                    try {
                        // The reply must be a JSON object. If it is not, the catch reports code
                        // -1, and the callback gets loadSyccess or loadFail only after every field
                        // has been read.
                        final JSONObject jsonObject = new JSONObject(o.toString());
                        baseDataDo.status = StringUtils.getJsonBoolean(jsonObject, "status");
                        baseDataDo.code = StringUtils.getJsonInt(jsonObject, "code");
                        baseDataDo.msg = StringUtils.getJsonString(jsonObject, "msg");
                        // data is read as a string, so a nested object or array reaches
                        // loadSyccess as its JSON text, which the caller must parse itself.
                        baseDataDo.data = StringUtils.getJsonString(jsonObject, "data");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.loadFail(-1, "请求失败");
                        }
                        return;
                    }
                    if (callBack != null) {
                        if (baseDataDo == null) {
                            callBack.loadFail(-1, "请求失败");
                        } else {
                            // A false status means the server answered but rejected the call, so
                            // its own code and msg go to loadFail.
                            if (baseDataDo.status) {
                                callBack.loadSyccess((Serializable) baseDataDo.data);
                            } else {
                                callBack.loadFail(baseDataDo.code, baseDataDo.msg);
                            }
                        }
                    }
                } else {
                    if (callBack != null) {
                        // A transport failure forwards HttpResult's error code and message
                        // unchanged.
                        callBack.loadFail(httpResult.getErrorCode(), httpResult.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取列表数据
     *
     * @param source
     * @param callBack
     */
    private void loadListData(final LoadDataSource source, final LoadListCallBack callBack) {
        if (source == null)
            throw new NullPointerException("source not is null");

        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                if (source.isPost()) {
                    return httpPostForEco(getContext(), source.getMethod(), "", source.getParamsMap());
                } else {
                    return httpGetForEco(getContext(), source.getMethod(), getParams(source.getParamsMap()));
                }
            }

            @Override
            public void onFinish(Object o) {
                if (o == null || !(o instanceof HttpResult)) {
                    if (callBack != null) {
                        callBack.loadFail(-1, "请求失败");
                    }
                    return;
                }
                HttpResult httpResult = (HttpResult) o;
                if (httpResult.isSuccess()) {
                    Object value = httpResult.getResult();
                    BaseListDo<String> baseListDoData = null;
                    try {
                        // The whole reply goes through Gson into BaseListDo<String>. A parse error
                        // leaves the value null, and that becomes a -1 failure below.
                        baseListDoData = gson.fromJson(value.toString(), new TypeToken<BaseListDo<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callBack != null) {
                        if (baseListDoData == null) {
                            callBack.loadFail(-1, "请求失败");
                        } else {
                            if (baseListDoData.status) {
                                // The list is passed as List<String>; the callback's element type
                                // is not checked.
                                callBack.loadSyccess(baseListDoData.data);
                            } else {
                                callBack.loadFail(baseListDoData.code, baseListDoData.msg);
                            }
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.loadFail(httpResult.getErrorCode(), httpResult.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * eco GET请求
     *
     * @param context
     * @param urlAttachParams
     * @param params
     * @return
     */
    public HttpResult httpGetForEco(Context context, String urlAttachParams, String params) {
        try {
            //添加参数url
            StringBuffer returnUrl = new StringBuffer(urlAttachParams);
            // The base URL is followed by whatever getWebUrlParams returns for it and the user's
            // identity, so the request URL is base plus that result.
            String url = WebViewController.getInstance().getWebUrlParams(urlAttachParams,
                    BeanManager.getInstance().getUserIdentify(context));
            returnUrl.append(url);
            if (!StringUtils.isEmpty(params)) {
                // The separator depends on whether a query already exists, e.g. a URL already
                // holding "?" gets "&k=v" added and one without gets "?k=v".
                if (returnUrl.toString().contains("?")) {
                    returnUrl.append("&");
                    returnUrl.append(params);
                } else {
                    returnUrl.append("?");
                    returnUrl.append(params);
                }
            }
            String urlForEco = returnUrl.toString();
            LogUtils.log(EcoHttpManager.class.getSimpleName(), "httpGetForEco  url = " + urlForEco);
            if (mSeeyouManager != null) {
                // Mode 0 with null body parameters, used here for GET.
                return mSeeyouManager.request(getHttpHelper(), urlForEco, 0, null);
            }
        } catch (Exception e) {
        }
        // Reached when an exception is swallowed or no SeeyouManager exists; loadData then decides
        // through this fresh result's isSuccess.
        return new HttpResult();
    }

    private HttpResult httpPostForEco(Context context, String urlAttachParams, String params, Map<String, String> paramsMap) {
        try {
            //添加参数url
            StringBuffer returnUrl = new StringBuffer(urlAttachParams);
            String url = WebViewController.getInstance().getWebUrlParams(urlAttachParams,
                    BeanManager.getInstance().getUserIdentify(context));
            returnUrl.append(url);
            if (!StringUtils.isEmpty(params)) {
                if (returnUrl.toString().contains("?")) {
                    returnUrl.append("&");
                    returnUrl.append(params);
                } else {
                    returnUrl.append("?");
                    returnUrl.append(params);
                }
            }
            // A null map makes getParamsJson throw, and the catch below turns that into the empty
            // HttpResult.
            JsonRequestParams requestParams = new JsonRequestParams(getParamsJson(paramsMap), null);
            if (mSeeyouManager != null) {
                // Mode 1 with the JSON body, used here for POST.
                return mSeeyouManager.request(getHttpHelper(), returnUrl.toString(), 1, requestParams);
            }
        } catch (Exception e) {
        }
        return new HttpResult();
    }

    private Request getRequest(LoadDataSource source) {
        Request.Builder builder = new Request.Builder();
        // loadUrl returns only the parameter string, so it is appended to the method URL here.
        String url = source.getMethod() + loadUrl(source.getMethod());
        if (source.isPost()) {
            builder.url(url);
            // POST sends the map as a form-encoded body rather than the JSON used by
            // httpPostForEco.
            builder.post(getRequestBody(source.getParamsMap()));
        } else {
            if (url.contains("?")) {
                url = url + getParams(source.getParamsMap());
            } else {
                url = url + "?" + getParams(source.getParamsMap());
            }
            builder.url(url);

        }
        return builder.build();
    }


    private RequestBody getRequestBody(Map<String, String> paramsMap) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // A null map gives an empty form body.
        if (paramsMap != null) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                formBodyBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return formBodyBuilder.build();

    }

    /**
     * Keys and values are joined as typed, without URL encoding, in the map's iteration order,
     * e.g. {a=1, b=2} gives "a=1&b=2". A null or empty map gives "".
     */
    private String getParams(Map<String, String> paramsMap) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        if (paramsMap != null) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (isFirst) {
                    isFirst = false;
                } else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Each entry becomes a string property of one flat JSON object, e.g. {a=1} gives {"a":"1"}. A
     * failed put is printed and skipped.
     */
    private String getParamsJson(Map<String, String> paramsMap) {
        Set<Map.Entry<String, String>> entrys = paramsMap.entrySet();
        JSONObject param = new JSONObject();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                param.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return param.toString();
    }

    /**
     * Takes the context from BeanManager directly instead of the cached field and returns the
     * extra URL parameters for the current user.
     */
    public String loadUrl(String url) {
        Context context = BeanManager.getInstance().getContext();
        url = WebViewController.getInstance().getWebUrlParams(url,
                BeanManager.getInstance().getUserIdentify(context));
        return url;
    }


}
