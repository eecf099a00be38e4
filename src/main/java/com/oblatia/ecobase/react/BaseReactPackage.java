/*
 * Minimal ReactPackage that keeps the hosting activity for subclasses and contributes no
 * JavaScript modules and no view managers.
 */
package com.oblatia.ecobase.react;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

/**
 * 基本的ReactPackage
 */
public class BaseReactPackage implements ReactPackage {

    public static ChangeQuickRedirect changeRedirect;
    /**
     * The activity passed at construction, which EcoReactPackage hands to its bridge module.
     */
    protected Activity activity;

    public BaseReactPackage(Activity activity){
        this.activity = activity;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Collections.emptyList is immutable, so callers cannot add to either returned list.
        return changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3707) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 3707) : Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        return changeRedirect != null && PatchProxy.isSupport(new Object[]{reactContext}, this, changeRedirect, false, 3708) ? (List) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeRedirect, false, 3708) : Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        return null;
    }
}
