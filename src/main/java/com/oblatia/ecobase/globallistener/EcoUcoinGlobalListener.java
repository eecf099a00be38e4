/*
 * Opens a URI from anywhere in the app. A URI starting with oblatia or quavolix gets the caller's
 * class name attached and goes to a shared EcoUcoinParser. Any other non-empty string opens in
 * EcoWebViewActivity. The single instance is created eagerly when the class loads. The parser is
 * built on the first non-empty URI, using that first caller's Context.
 */
package com.oblatia.ecobase.globallistener;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.biz.util.Base64Encoder;

import java.nio.charset.Charset;

public class EcoUcoinGlobalListener {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static EcoUcoinGlobalListener instance = new EcoUcoinGlobalListener();

    public static EcoUcoinGlobalListener getInstance() {
        return instance;
    }

    /**
     * The parser stays null until the first non-empty URI arrives, and is then reused for every
     * later call.
     */
    private EcoUcoinParser parser;

    private EcoUcoinGlobalListener() {
    }

    /**
     * 通用URI跳转
     *
     * @param context
     * @param uri
     * @return whether the URI opened something
     */
    public boolean openUri(Context context, String uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 3480)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 3480)).booleanValue();
        }
        if (!TextUtils.isEmpty(uri)) {
            // The parser is built with whichever Context arrives first. EcoUcoinParser.executeUri
            // rebinds its web view interpreter to each later caller.
            if (parser == null)
                parser = new EcoUcoinParser(context);
            // Only URIs starting with oblatia or quavolix go through the parser. Anything else opens
            // in EcoWebViewActivity.
            if (uri.startsWith("oblatia") || uri.startsWith("quavolix")) {
                Charset.forName("utf-8");
                // 以调用方类名（Base64）作为subscriber参数附加到uri
                String subscriber = Base64Encoder.encode(context.getClass().getName());
                if (uri.contains("?")) {
                    uri = uri + "&";
                } else {
                    uri = uri + "?";
                }
                uri = uri + "subscriber" + "=" + subscriber;
                return parser.executeUri(context, uri);
            } else {
                EcoWebViewActivity.enterActivity(context, uri, "", true, true, false);
                // This branch always reports success once the activity is started, whatever the
                // page later does.
                return true;
            }
        }
        // A null or empty URI does nothing and reports false.
        return false;
    }
}
