package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * A JSON array text as the request body; the parameters, if any, go in the URL's query.
 */
public class JsonArrayRequestParams extends JsonRequestParams {

    public JsonArrayRequestParams(String jsonArray, Map<String, String> params) {
        super(jsonArray, params);
    }
}
