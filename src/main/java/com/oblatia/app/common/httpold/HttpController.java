package com.oblatia.app.common.httpold;

import org.json.JSONObject;

/**
 * Reads the envelope of the account server's answers: {"code": 0, "message": "...", "data": ...},
 * where code 0 means success.
 */
public class HttpController {

    private static HttpController instance;

    public static synchronized HttpController getInstance() {
        if (instance == null) {
            instance = new HttpController();
        }
        return instance;
    }

    private JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Whether the answer is a success: code 0. Text that is no JSON object is no success.
     */
    public boolean isSuccess(String response) {
        JSONObject json = parse(response);
        return json.has("code") && json.optInt("code", -1) == 0;
    }

    /**
     * The answer's code; -1 when it has none.
     */
    public int getCode(String response) {
        return parse(response).optInt("code", -1);
    }

    /**
     * The answer's message; "" when it has none.
     */
    public String getMessage(String response) {
        return parse(response).optString("message", "");
    }

    /**
     * The answer's data as text (a JSON object or array keeps its JSON form); "" when it has none.
     */
    public String getData(String response) {
        Object data = parse(response).opt("data");
        return data == null || data == JSONObject.NULL ? "" : data.toString();
    }
}
