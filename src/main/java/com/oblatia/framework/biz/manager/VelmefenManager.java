package com.oblatia.framework.biz.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.List;

/**
 * Base of the managers: sends their requests through the sdk's HttpHelper with their business
 * headers ({@link #getHttpBizProtocol()}), and parses the JSON answers.
 * <p>
 * No request throws: when there is no answer (no connection, bad address) or the answer cannot
 * be parsed, the result is unsuccessful and carries the error in getErrorMessage().
 */
public class VelmefenManager {

    /** The business headers of this manager's requests; none by default. */
    public HttpBizProtocol getHttpBizProtocol() {
        return null;
    }

    /**
     * Sends the request; the result holds the answer's body as text (for file parameters the
     * file's path).
     *
     * @param method HttpHelper.METHOD_GET, METHOD_POST, METHOD_PUT or METHOD_DELETE
     */
    @SuppressWarnings("rawtypes")
    public HttpResult request(HttpHelper helper, String url, int method, RequestParams params) {
        try {
            return helper.execute(url, method, getHttpBizProtocol(), params);
        } catch (Exception e) {
            HttpResult<String> result = new HttpResult<String>();
            result.setSuccess(false);
            result.setErrorMessage(e.getMessage() == null ? e.toString() : e.getMessage());
            return result;
        }
    }

    /**
     * Sends the request and parses a successful answer (a JSON object) into clazz; String.class
     * keeps the text.
     */
    @SuppressWarnings("unchecked")
    public <T> HttpResult<T> request(HttpHelper helper, String url, int method, RequestParams params, Class<T> clazz) {
        HttpResult<Object> result = request(helper, url, method, params);
        if (result.isSuccess() && clazz != String.class) {
            try {
                String text = (String) result.getResult();
                result.setResult(text == null || text.length() == 0 ? null : JSON.parseObject(text, clazz));
            } catch (Exception e) {
                failParse(result, e);
            }
        }
        return (HttpResult<T>) (HttpResult<?>) result;
    }

    /**
     * Sends the request and parses a successful answer (a JSON array) into a list of clazz.
     */
    @SuppressWarnings("unchecked")
    public <T> HttpResult<List<T>> requestModelList(HttpHelper helper, String url, int method, RequestParams params, Class<T> clazz) {
        HttpResult<Object> result = request(helper, url, method, params);
        if (result.isSuccess()) {
            try {
                String text = (String) result.getResult();
                result.setResult(text == null || text.length() == 0 ? null : JSON.parseArray(text, clazz));
            } catch (Exception e) {
                failParse(result, e);
            }
        }
        return (HttpResult<List<T>>) (HttpResult<?>) result;
    }

    private static void failParse(HttpResult<Object> result, Exception e) {
        result.setSuccess(false);
        result.setResult(null);
        result.setErrorMessage("unreadable answer: " + e.getMessage());
    }
}
