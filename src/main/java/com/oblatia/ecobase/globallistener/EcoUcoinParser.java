/*
 * Turns a URI into an action by passing it to a UriExecutor that holds two interpreters. The web
 * view interpreter is kept in a field so that each executeUri call can point it at the current
 * caller's Context before executing. Any exception during execution is printed and reported as
 * false.
 */
package com.oblatia.ecobase.globallistener;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.ui.webview.WebViewUriInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UriExecutor;

public class EcoUcoinParser {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private WebViewUriInterpreter webViewInterpreter;
    /**
     * Created with the object, so it exists before the constructor registers interpreters on it.
     */
    private UriExecutor uriExecutor = new UriExecutor();

    public EcoUcoinParser(Context context) {
        webViewInterpreter = new WebViewUriInterpreter(context);
        uriExecutor.addInterpreter(webViewInterpreter);
        // The web view interpreter is registered first with the caller's Context. UIInterpreter is
        // registered second with the context held by BeanManager.
        uriExecutor.addInterpreter(new UIInterpreter(BeanManager.getInstance().getContext()));
    }

    public boolean executeUri(Context context, String oriUrl) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, oriUrl}, this, changeQuickRedirect, false, 3481)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, oriUrl}, this, changeQuickRedirect, false, 3481)).booleanValue();
        }
        boolean execute = false;
        try {
            if (webViewInterpreter != null) {
                // Because one parser is shared across callers, the context is refreshed here so
                // the URI runs against the current Context rather than the one used at
                // construction.
                webViewInterpreter.setContext(context);
            }
            execute = uriExecutor.execute(oriUrl);
        } catch (Exception e) {
            // The exception is swallowed, so execute keeps its initial false and the caller just
            // sees an unhandled URI.
            e.printStackTrace();
        }
        return execute;
    }
}
