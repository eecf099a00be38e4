/*
 * Registers a React Native module named IMYRNView whose exported component-lifecycle and
 * setTopRightButton methods have empty bodies, so JavaScript calls to them return without effect.
 * Its constants come from the base class's getConstants unless a Robust patch redirect answers
 * instead.
 */
package com.oblatia.ecobase.bridge;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.annotation.Nullable;

public class IMYRNView extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context mContext;

    public IMYRNView(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this name, so it must stay distinct from
        // IMYRNBridgeManager's.
        return "IMYRNView";
    }

    @ReactMethod
    public void bridge_componentWillMount() {

    }

    @ReactMethod
    public void bridge_componentDidMount() {

    }

    @ReactMethod
    public void bridge_componentWillReceiveProps() {

    }

    @ReactMethod
    public void bridge_componentWillUpdateNextProps() {

    }

    @ReactMethod
    public void bridge_componentDidUpdateNextProps() {

    }

    @ReactMethod
    public void bridge_shouldComponentUpdateNextProps() {

    }

    @ReactMethod
    public void bridge_componentWillUnmount() {

    }

    @ReactMethod
    public void bridge_setTopRightButton(String iconOnCode, String iconOffCode, String color) {

    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // With no redirect, or one that declines, the base class's constants are returned
        // unchanged; otherwise PatchProxy's result is cast to Map.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3340)) {
            return super.getConstants();
        }
        return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3340);
    }
}
