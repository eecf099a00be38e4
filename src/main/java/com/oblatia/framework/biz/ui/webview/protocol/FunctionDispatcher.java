/*
 * Routes a web page's protocol URI to a Function subclass chosen by the URI's path. A static
 * table, filled once when the class loads and only read afterwards, maps each path to a class;
 * dispatch looks the path up, builds a fresh instance by reflection, hands it the context, screen,
 * web view and title bar, then calls it. Failures of a function are logged and never reach the
 * caller.
 */
package com.oblatia.framework.biz.ui.webview.protocol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.oblatia.framework.biz.ui.webview.protocol.impl.handlePhotoPreview;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleRemoveSelf;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleShare;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleShiyongRefresh;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleShowPushTopic;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleTabCategory;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleTaokeItemDetail;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleTobarTitle;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleTopbarLeftBtn;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleTopbarMoreLeftBtn;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleTopbarMoreRightBtn;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleTopbarRightBtn;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleUserBirthday;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleUserInfoMapGet;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleWebRemoveSelf;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleWebViewAlpha;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleWechatInstall;
import com.oblatia.framework.biz.ui.webview.protocol.impl.handleYouMent;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the {@link Function} registered for a protocol URI's path, e.g.
 * {@code oblatia:///share/do?params=<Base64 JSON>} runs handleShare; a new instance serves each
 * call.
 */
public class FunctionDispatcher {
    private static final String TAG = "FunctionDispatcher";
    private static final Map<String, Class<? extends Function>> functions =
            new HashMap<String, Class<? extends Function>>();

    static {
        // A new function needs an entry here and a public no-argument constructor, since dispatch
        // builds it with newInstance; putting a path twice keeps only the later class.
        functions.put("/topbar/title", handleTobarTitle.class);
        functions.put("/topbar/leftButton", handleTopbarLeftBtn.class);
        functions.put("/topbar/rightButton", handleTopbarRightBtn.class);
        functions.put("/topbar/moreLeftButton", handleTopbarMoreLeftBtn.class);
        functions.put("/topbar/moreRightButton", handleTopbarMoreRightBtn.class);
        functions.put("/share/do", handleShare.class);
        functions.put("/photo/preview", handlePhotoPreview.class);
        functions.put("/removeSelf", handleRemoveSelf.class);
        functions.put("/web/removeSelf", handleWebRemoveSelf.class);
        functions.put("/shiyong/refresh", handleShiyongRefresh.class);
        functions.put("/push/topic", handleShowPushTopic.class);
        functions.put("/tab/category", handleTabCategory.class);
        functions.put("/taoke/itemDetail", handleTaokeItemDetail.class);
        functions.put("/user/birthday", handleUserBirthday.class);
        functions.put("/map/get", handleUserInfoMapGet.class);
        functions.put("/webview/alpha", handleWebViewAlpha.class);
        functions.put("/wechat/install", handleWechatInstall.class);
        functions.put("/youment/event", handleYouMent.class);
    }

    private FunctionDispatcher() {
    }

    /**
     * Runs the function of the URI's path. True when the path has a function (whatever the
     * function's own result), so the URI counts as handled.
     */
    public static boolean dispatch(Uri uri, Context context, Activity activity, WebView webView, View titleBar) {
        // A URI with no path gives null, which matches no key, so it returns false.
        Class<? extends Function> functionClass = functions.get(uri.getPath());
        if (functionClass == null) {
            return false;
        }
        try {
            // A class without an accessible no-argument constructor throws here and ends in the
            // log below.
            Function function = functionClass.newInstance();
            // Set before call because the function reads them there; they come from the
            // interpreter's last setWebView and are null if it was never called.
            function.context = context;
            function.activity = activity;
            function.webView = webView;
            function.titleBar = titleBar;
            // The function's own boolean result is dropped.
            function.call(uri);
        } catch (Exception e) {
            // Catches instantiation failures and anything call throws, so a broken function cannot
            // throw into the parser.
            Log.w(TAG, "cannot run " + functionClass.getName(), e);
        }
        return true;
    }
}
