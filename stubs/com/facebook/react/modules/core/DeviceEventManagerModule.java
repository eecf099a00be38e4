/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Device events from native code to the JS side. A module emits through
 * {@code reactContext.getJSModule(RCTDeviceEventEmitter.class)}; the stand-in delivers each event to
 * the {@link DeviceEventListener}s added with ReactApplicationContext.addDeviceEventListener.
 */
public final class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    /**
     * The JS side's listener (stand-in).
     */
    public interface DeviceEventListener {
        void onDeviceEvent(String eventName, Object data);
    }

    private DeviceEventManagerModule() {
    }
}
