/*
 * Routes a URI to EcoUcoinGlobalListener's shared instance, which opens it with the given Context,
 * unless a Robust patch redirect takes over.
 */
package com.oblatia.ecobase.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;

/**
 * Eco跳转控制
 */
public class EcoSchemeParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleScheme(Context context, String uri) {
        // Falls through to openUri when no redirect is set or PatchProxy declines these arguments.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, 3303)) {
            EcoUcoinGlobalListener.getInstance().openUri(context, uri);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, uri}, null, changeQuickRedirect, true, 3303);
        }
    }
}
