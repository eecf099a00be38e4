/*
 * Entry point registered with the protocol framework as "EcoProxyStub". It takes the path from an
 * incoming uri, asks ProxyHandleManager for the handle that lists that exact path, and hands the
 * uri to that handle.
 */
package com.oblatia.ecobase.proxy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.summer.Protocol;
import com.quavolix.ecoucoin.proxy.EcoUcoinProxyHandle;

/**
 * 统一入口路由
 */
@Protocol("EcoProxyStub")
public class EcoProxyStubImp {

    /**
     * The protocol registry builds this entry; it registers the shop's own handle and the coin
     * pages' handle here.
     */
    public EcoProxyStubImp() {
        // register keeps the first handle per type and returns false for later ones, so building
        // this entry a second time leaves existing registrations in place.
        ProxyHandleManager.getInstance().register(new EcoBaseProxyHandle());
        ProxyHandleManager.getInstance().register(new EcoUcoinProxyHandle());
    }

    public static ChangeQuickRedirect changeRedirect;

    public void handleUri(Context context, Uri uri) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{context, uri}, this, changeRedirect, false, 3694)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, uri}, this, changeRedirect, false, 3694);
            return;
        }
        String path = uri.getPath();
        // Empty paths are skipped because findHandle throws on them. A uri with no path, or one
        // whose path no handle lists, is dropped silently.
        if (!TextUtils.isEmpty(path)) {
            AbsHandle handle = ProxyHandleManager.getInstance().findHandle(path);
            if (handle != null) {
                handle.handleUri(context, path, uri);
            }
        }
    }
}
