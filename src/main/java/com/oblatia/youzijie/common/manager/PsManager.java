package com.oblatia.youzijie.common.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the app shell's managers: their stored data (baseDAO, the app's content provider) and
 * their requests, sent as the app's user (the business headers of the modules' managers).
 * <p>
 * The answer's body is the result of a 2xx answer; any other status gives an unsuccessful result
 * that carries the body as its error message.
 */
public class PsManager {

    @Inject
    protected BaseDAO baseDAO;

    @Inject
    protected Context context;

    /** The business headers of the requests: the user's token and id, the app's version... */
    protected HttpBizProtocol getHttpBizProtocol() {
        return context == null ? null : new SeeyouManager(context).getHttpBizProtocol();
    }

    /**
     * Sends the request; the result holds the answer's body as text.
     *
     * @param method HttpHelper.METHOD_GET, METHOD_POST, METHOD_PUT or METHOD_DELETE
     * @throws IOException   no answer
     * @throws HttpException a bad address or method
     */
    public HttpResult request(HttpHelper http, String url, int method, RequestParams params)
            throws ParseException, IOException, HttpException {
        return http.execute(url, method, getHttpBizProtocol(), params);
    }

    /**
     * Sends the request and parses a successful answer (a JSON object) into clazz.
     *
     * @throws ParseException the answer is no such object
     */
    @SuppressWarnings("unchecked")
    public <T> HttpResult<T> requestAndParse(HttpHelper http, String url, int method, RequestParams params, Class<T> clazz)
            throws ParseException, IOException, HttpException {
        HttpResult result = request(http, url, method, params);
        if (result.isSuccess()) {
            String text = (String) result.getResult();
            try {
                result.setResult(text == null || text.length() == 0 ? null : JSON.parseObject(text, clazz));
            } catch (Exception e) {
                throw new ParseException("unreadable answer from " + url, e);
            }
        }
        return result;
    }

    /**
     * Sends the request and parses a successful answer (a JSON array) into a list of clazz, the
     * result.
     *
     * @throws ParseException the answer is no such array
     */
    @SuppressWarnings("unchecked")
    public HttpResult requestData(HttpHelper http, String url, int method, RequestParams params, Class<?> clazz)
            throws ParseException, IOException, HttpException {
        HttpResult result = request(http, url, method, params);
        if (result.isSuccess()) {
            String text = (String) result.getResult();
            try {
                List<?> list = text == null || text.length() == 0 ? null : JSON.parseArray(text, clazz);
                result.setResult(list);
            } catch (Exception e) {
                throw new ParseException("unreadable answer from " + url, e);
            }
        }
        return result;
    }
}
