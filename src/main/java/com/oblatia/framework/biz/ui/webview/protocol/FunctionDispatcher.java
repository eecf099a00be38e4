package com.oblatia.framework.biz.ui.webview.protocol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the {@link Function} registered for a protocol URI's path, e.g.
 * {@code oblatia:///share/do?params=<Base64 JSON>} runs handleShare. The functions of
 * protocol.impl are registered by path here; a new instance serves each call.
 */
public class FunctionDispatcher {
    private static final String TAG = "FunctionDispatcher";
    private static final String IMPL = "com.oblatia.framework.biz.ui.webview.protocol.impl.";
    private static final Map<String, String> functions = new HashMap<String, String>();

    static {
        functions.put("/topbar/title", IMPL + "handleTobarTitle");
        functions.put("/topbar/leftButton", IMPL + "handleTopbarLeftBtn");
        functions.put("/topbar/rightButton", IMPL + "handleTopbarRightBtn");
        functions.put("/topbar/moreLeftButton", IMPL + "handleTopbarMoreLeftBtn");
        functions.put("/topbar/moreRightButton", IMPL + "handleTopbarMoreRightBtn");
        functions.put("/share/do", IMPL + "handleShare");
        functions.put("/photo/preview", IMPL + "handlePhotoPreview");
        functions.put("/removeSelf", IMPL + "handleRemoveSelf");
        functions.put("/web/removeSelf", IMPL + "handleWebRemoveSelf");
        functions.put("/shiyong/refresh", IMPL + "handleShiyongRefresh");
        functions.put("/push/topic", IMPL + "handleShowPushTopic");
        functions.put("/tab/category", IMPL + "handleTabCategory");
        functions.put("/taoke/itemDetail", IMPL + "handleTaokeItemDetail");
        functions.put("/user/birthday", IMPL + "handleUserBirthday");
        functions.put("/map/get", IMPL + "handleUserInfoMapGet");
        functions.put("/webview/alpha", IMPL + "handleWebViewAlpha");
        functions.put("/wechat/install", IMPL + "handleWechatInstall");
        functions.put("/youment/event", IMPL + "handleYouMent");
    }

    private FunctionDispatcher() {
    }

    /** Registers (or replaces) the function of a path such as "/share/do". */
    public static synchronized void register(String path, Class<? extends Function> function) {
        functions.put(path, function.getName());
    }

    /**
     * Runs the function of the URI's path. True when the path has a function (whatever the
     * function's own result), so the URI counts as handled.
     */
    public static boolean dispatch(Uri uri, Context context, Activity activity, WebView webView, View titleBar) {
        String name;
        synchronized (FunctionDispatcher.class) {
            name = functions.get(uri.getPath());
        }
        if (name == null) {
            return false;
        }
        try {
            Function function = (Function) Class.forName(name).newInstance();
            function.context = context;
            function.activity = activity;
            function.webView = webView;
            function.titleBar = titleBar;
            function.call(uri);
        } catch (Exception e) {
            Log.w(TAG, "cannot run " + name, e);
        }
        return true;
    }
}
