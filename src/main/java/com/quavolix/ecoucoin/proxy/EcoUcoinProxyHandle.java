/*
 * Defines a proxy handle that reports its class's simple name and a fixed type, and accepts a
 * context, type string, string map and JSON object to handle. Each method first asks PatchProxy
 * whether the static quickRedirect accepts its method id, and if so returns PatchProxy's result
 * instead of running its own body.
 */
package com.quavolix.ecoucoin.proxy;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.proxy.AbsHandle;

import java.util.Map;

import org.json.JSONObject;

public class EcoUcoinProxyHandle extends AbsHandle {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public String getName() {
        // Without a redirect this is the runtime class's simple name, so a subclass would report
        // its own name rather than this one.
        return (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 643)) ? getClass().getSimpleName() : (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 643);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void handle(Context context, String type, Map<String, String> map, JSONObject json) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{context, type, map, json}, this, quickRedirect, false, 644)) {
            // No type is handled here yet
            switch (type.hashCode()) {
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, type, map, json}, this, quickRedirect, false, 644);
        }
    }
}
