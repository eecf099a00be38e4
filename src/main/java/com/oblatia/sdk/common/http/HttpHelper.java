package com.oblatia.sdk.common.http;

import android.content.Context;

import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.http.volley.toolbox.OKHttpClientUtil;
import com.oblatia.sdk.core.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Sends requests over OkHttp to the address the caller gives. Set up once by init; the
 * interceptors added with addInterceptor see every request. Each caller makes its own instance
 * (new HttpHelper()); the client behind them is shared.
 */
public class HttpHelper {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_PUT = 2;
    public static final int METHOD_DELETE = 3;

    private static final String TAG = "HttpHelper";

    private static final List<HttpInterceptor> interceptors = new ArrayList<HttpInterceptor>();
    private static OkHttpClient client;
    private static String charset = "UTF-8";
    private static boolean logRequests;

    /**
     * @param context        the application
     * @param logRequests    true to log each request's address and status (test environments)
     * @param defaultCharset charset of form and JSON bodies, and of response bodies that name none
     */
    public static synchronized void init(Context context, boolean logRequests, String defaultCharset) {
        client = OKHttpClientUtil.getClient(context);
        HttpHelper.logRequests = logRequests;
        if (defaultCharset != null) {
            charset = defaultCharset;
        }
    }

    /** Adds an interceptor; one with the same name as one already added replaces it. */
    public static synchronized void addInterceptor(HttpInterceptor interceptor) {
        for (int i = 0; i < interceptors.size(); i++) {
            if (interceptors.get(i).getName().equals(interceptor.getName())) {
                interceptors.remove(i);
                break;
            }
        }
        interceptors.add(interceptor);
        Collections.sort(interceptors, new Comparator<HttpInterceptor>() {
            @Override
            public int compare(HttpInterceptor a, HttpInterceptor b) {
                return b.getPriority() - a.getPriority();
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = OKHttpClientUtil.getClient(null);
        }
        return client;
    }

    private static synchronized List<HttpInterceptor> interceptors() {
        return new ArrayList<HttpInterceptor>(interceptors);
    }

    /**
     * Sends one request and waits for its answer; call it off the main thread.
     *
     * @param url      address, with or without a query
     * @param method   METHOD_GET, METHOD_POST, METHOD_PUT or METHOD_DELETE
     * @param protocol business headers, or null
     * @param params   parameters (RequestParams, JsonRequestParams, FileRequestParams...), or null
     * @return the outcome: on a 2xx status the body as result (for FileRequestParams the file's
     * path); otherwise success false, the status code and the error body
     * @throws HttpException an unknown method or an address that is no http(s) URL
     * @throws IOException   no answer (no connection, time-out, cancelled)
     */
    public HttpResult<String> execute(String url, int method, HttpBizProtocol protocol, RequestParams params)
            throws IOException, HttpException {
        HttpInterceptor.InterceptorData data = new HttpInterceptor.InterceptorData(url, method, protocol, params);
        for (HttpInterceptor interceptor : interceptors()) {
            data = interceptor.intercept(data);
        }
        HttpUrl httpUrl = data.url == null ? null : HttpUrl.parse(data.url);
        if (httpUrl == null) {
            throw new HttpException("not a URL: " + data.url);
        }
        RequestParams requestParams = data.requestParams;
        boolean hasBody = data.method == METHOD_POST || data.method == METHOD_PUT;
        if (requestParams != null && (!hasBody || requestParams.isParamsInQuery())) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : requestParams.getParams().entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (data.protocol != null) {
            Map<String, String> headers = data.protocol.generate();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        builder.header(e.getKey(), e.getValue());
                    }
                }
            }
        }
        RequestBody body = requestParams != null ? requestParams.toBody(charset)
                : new RequestParams(null).toBody(charset);
        switch (data.method) {
            case METHOD_GET:
                builder.get();
                break;
            case METHOD_POST:
                builder.post(body);
                break;
            case METHOD_PUT:
                builder.put(body);
                break;
            case METHOD_DELETE:
                builder.delete();
                break;
            default:
                throw new HttpException("unknown method: " + data.method);
        }
        Response response = client().newCall(builder.build()).execute();
        try {
            if (logRequests) {
                LogUtils.debug(TAG, data.method + " " + httpUrl + " -> " + response.code());
            }
            return toResult(response, requestParams);
        } finally {
            response.close();
        }
    }

    private HttpResult<String> toResult(Response response, RequestParams params) throws IOException {
        HttpResult<String> result = new HttpResult<String>();
        result.setStatusCode(response.code());
        result.setSuccess(response.isSuccessful());
        result.setEntry(toEntry(response.headers()));
        ResponseBody body = response.body();
        if (response.isSuccessful() && params instanceof FileRequestParams) {
            File file = ((FileRequestParams) params).getFile();
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(body.source());
            } finally {
                sink.close();
            }
            result.setResult(file.getAbsolutePath());
            return result;
        }
        String text = body == null ? "" : new String(body.bytes(), body.contentType() != null
                && body.contentType().charset() != null ? body.contentType().charset().name() : charset);
        if (response.isSuccessful()) {
            result.setResult(text);
        } else {
            result.setErrorMessage(text);
            result.setErrorCode(errorCode(text, response.code()));
        }
        return result;
    }

    /** The int "code" of a JSON error body, or the status code. */
    private static int errorCode(String body, int statusCode) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("code")) {
                return json.getInt("code");
            }
        } catch (Exception ignored) {
        }
        return statusCode;
    }

    private static Cache.Entry toEntry(Headers headers) {
        Cache.Entry entry = new Cache.Entry();
        entry.etag = headers.get("ETag");
        entry.responseHeaders = new HashMap<String, String>();
        for (int i = 0; i < headers.size(); i++) {
            entry.responseHeaders.put(headers.name(i), headers.value(i));
        }
        return entry;
    }
}
