package com.oblatia.sdk.common.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Request parameters. A GET or DELETE puts them in the URL's query; a POST or PUT sends them as a
 * form.
 */
public class RequestParams {

    protected Map<String, String> params;

    public RequestParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** True when the parameters go in the query even for a request with a body. */
    protected boolean isParamsInQuery() {
        return false;
    }

    /** The body of a POST or PUT. */
    protected RequestBody toBody(String charset) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.add(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }
}
