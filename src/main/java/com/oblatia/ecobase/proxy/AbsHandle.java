/*
 * Base for URI handles: a subclass stores the paths it answers under integer keys with setPath,
 * and reports a type that ProxyHandleManager uses as its registry key.
 * ProxyHandleManager.findHandle walks keys 0 to count()-1 through getPath to match a path.
 * handleUri then turns the uri's "params" value into a JSONObject and passes it, with the raw
 * parameter map, to the subclass's handle. Each method first checks the static changeRedirect
 * through PatchProxy and, when a patch supports that method, runs the patch instead of its own
 * body.
 */
package com.oblatia.ecobase.proxy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.uriprotocol.UriInterpreter;

import java.util.Map;

import org.json.JSONObject;

/**
 * 抽象类Handle
 */
public abstract class AbsHandle {

    /**
     * Candidate return values for getType. ProxyHandleManager keeps at most one handle per value,
     * so two handles that return the same type cannot both be registered.
     */
    public static final int typeNone = 0;
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;

    public static ChangeQuickRedirect changeRedirect;

    /**
     * 路径集合
     */
    protected SparseArray<String> paths;

    public AbsHandle() {
        this.paths = new SparseArray<>();
    }

    protected SparseArray<String> getPaths() {
        return paths;
    }

    public int count() {
        return changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3686) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 3686)).intValue() : this.paths.size();
    }

    /**
     * Keys must run from 0 without gaps, because findHandle only probes keys 0..count()-1. A
     * single path stored under key 5 gives count() 1, and probing key 0 returns "", so that path
     * is never found.
     */
    public void setPath(int index, String path) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(index), path}, this, changeRedirect, false, 3687)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(index), path}, this, changeRedirect, false, 3687);
        } else {
            this.paths.put(index, path);
        }
    }

    /**
     * A missing key yields "" rather than null, so findHandle can call equals on the result
     * directly.
     */
    public String getPath(int index) {
        return changeRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeRedirect, false, 3688) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeRedirect, false, 3688) : this.paths.get(index, "");
    }


    /**
     * EcoProxyStubImp calls this with the path it already matched, and the path reaches handle
     * unchanged.
     */
    public void handleUri(Context context, String path, Uri uri){
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{context, path, uri}, this, changeRedirect, false, 3689)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, path, uri}, this, changeRedirect, false, 3689);
            return;
        }
        // If the "params" value is absent, empty or not valid JSON, json stays null. handle still
        // runs and receives the full map in every case.
        Map<String, String> params = UriInterpreter.getParamMap(uri);
        JSONObject json;
        try {
            String str = params.get("params");
            if (!TextUtils.isEmpty(str)) {
                json = new JSONObject(str);
            } else {
                json = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            json = null;
        }

        handle(context, path, params, json);
    }

    public abstract String getName();

    public abstract int getType();

    public abstract void handle(Context context, String path,Map<String, String> params, JSONObject json);

    /**
     * Returns "" when json is null, so subclasses can read optional fields without null checks.
     */
    public String getParam(JSONObject json, String key) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{json, key}, this, changeRedirect, false, 3690)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json, key}, this, changeRedirect, false, 3690);
        }
        String value = "";
        if (json != null) {
            value = EcoStringUtils.getJsonString(json, key);
        }
        return value;
    }
}
