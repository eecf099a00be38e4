package com.oblatia.framework.biz.ui.webview.protocol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.velmefen.supportlib.BeanManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A function that a web page calls through a protocol URI (see {@link FunctionDispatcher}). The
 * dispatcher sets the fields before {@link #call(Uri)}: activity, webView and titleBar are null
 * when the URI did not come from a page on screen.
 */
public abstract class Function {
    protected Context context;
    protected Activity activity;
    protected WebView webView;
    protected View titleBar;

    /** Carries out the URI; true when it was handled. */
    public abstract boolean call(Uri uri);

    /** The URI's query parameters, "params" decoded to its JSON text. */
    protected Map<String, String> getParamMap(Uri uri) {
        return UriInterpreter.getParamMap(uri);
    }

    /** The "url" of the URI's JSON parameters; "" when there are no parameters. */
    protected String getWebUrl(Uri uri) throws JSONException {
        String params = getParamMap(uri).get(UriInterpreter.PARAMS);
        if (params == null || params.length() == 0) {
            return "";
        }
        return new JSONObject(params).optString("url");
    }

    /** The user as the shop pages know it: {"myuid": user id, "mode": user identity}. */
    protected JSONObject getUserInfo2ECO(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("myuid", BeanManager.getInstance().getUserId(context));
            json.put("mode", BeanManager.getInstance().getUserIdentify(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
