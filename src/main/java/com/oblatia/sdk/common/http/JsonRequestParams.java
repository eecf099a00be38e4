package com.oblatia.sdk.common.http;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A JSON text as the request body; the parameters, if any, go in the URL's query.
 */
public class JsonRequestParams extends RequestParams {

    private final String json;

    public JsonRequestParams(String json) {
        this(json, null);
    }

    public JsonRequestParams(String json, Map<String, String> params) {
        super(params);
        this.json = json == null ? "" : json;
    }

    @Override
    protected boolean isParamsInQuery() {
        return true;
    }

    @Override
    protected RequestBody toBody(String charset) {
        return RequestBody.create(MediaType.parse("application/json; charset=" + charset), json);
    }
}
