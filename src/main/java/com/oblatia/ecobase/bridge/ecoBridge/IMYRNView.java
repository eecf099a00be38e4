/*
 * Registers a React Native module named IMYRNView whose bridge methods for component lifecycle and
 * the top-right button have empty bodies, so calls from JavaScript are accepted and do nothing.
 * Only getConstants does work, deferring to the patch hook or to the base class.
 */
package com.oblatia.ecobase.bridge.ecoBridge;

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

    public IMYRNView(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.mContext = reactApplicationContext;
    }

    public String getName() {
        // JavaScript finds the module by this exact string, so renaming it breaks every caller.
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

    @Nullable
    public Map<String, Object> getConstants() {
        // Returns the patch's map when a patch claims index 3328; otherwise JavaScript sees the
        // base class constants.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3328) ? (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3328) : super.getConstants();
    }

    @ReactMethod
    public void bridge_setTopRightButton(String str, String str2, String str3) {
    }
}
