/*
 * ReactPackage that adds two native modules to every React instance built by BaseReactActivity: an
 * IMYRNView and an IMYRNBridgeManager, the latter also given the hosting activity.
 */
package com.oblatia.ecobase.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.bridge.ecoBridge.IMYRNBridgeManager;
import com.oblatia.ecobase.bridge.ecoBridge.IMYRNView;

import java.util.ArrayList;
import java.util.List;

/**
 * ReactNative Package扩展类
 */

public class EcoReactPackage extends BaseReactPackage {

    public static ChangeQuickRedirect changeRedirect4;

    public EcoReactPackage(Activity activity){
        super(activity);
    }

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        if (changeRedirect4 != null && PatchProxy.isSupport(new Object[]{reactContext}, this, changeRedirect4, false, 3717)) {
            return (List) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeRedirect4, false, 3717);
        }

        // A new list and new module objects are built on each call, so each React instance gets
        // its own pair.
        List modules = new ArrayList();
        IMYRNView imyrnView = new IMYRNView(reactContext);
        modules.add(imyrnView);
        // this.activity is the one passed to the constructor, so the bridge module works against
        // the activity that created the package.
        IMYRNBridgeManager imyrnBridgeManager = new IMYRNBridgeManager(reactContext, this.activity);
        modules.add(imyrnBridgeManager);
        return modules;
    }
}
