package com.oblatia.framework.biz.ui.webview.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A title-bar button that a web page asks for: {"title", "image", "selected", "callbackID"}.
 * hasSelect tracks whether the button shows its selected text.
 */
public class UriTitleBarModel {
    public String title;
    public String image;
    public String selected;
    public String callbackID;
    public boolean hasSelect;

    public UriTitleBarModel(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        title = object.optString("title");
        image = object.optString("image");
        selected = object.optString("selected");
        callbackID = object.optString("callbackID");
    }
}
