/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * A set of native modules, JS module interfaces and view managers handed to an instance manager.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<Class<? extends JavaScriptModule>> createJSModules();

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
