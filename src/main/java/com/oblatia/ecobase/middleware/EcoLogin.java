/*
 * Opens the login page through the framework WebViewParser, building a LOGIN URI whose parameters
 * come from either an empty JSON object or a caller's map of tags.
 */
package com.oblatia.ecobase.middleware;

import android.content.Context;

import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIPath;

import java.util.Map;

import org.json.JSONObject;

/**
 * 跳转登录页
 */

public class EcoLogin {
    private Context context;

    private static EcoLogin instance;

    public EcoLogin(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton without locking. The context from the first call is kept and used for every
     * later jump, and contexts passed later are ignored. The constructor is public, so separate
     * instances can still be made.
     */
    public static EcoLogin getInstance(Context context) {
        if (instance == null) {
            instance = new EcoLogin(context);
        }
        return instance;
    }

    public void jumpToLogin() {
        WebViewParser.getInstance(context).jump(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject()));
    }

    public void jumpToLogin(Map tags) {
        // The map is turned into a JSONObject, so each entry becomes a key of the object handed to
        // buildUri.
        WebViewParser.getInstance(context).jump(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject(tags)));
    }
}
