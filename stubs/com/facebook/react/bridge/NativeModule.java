/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react.bridge;

/**
 * A native module; the JS side finds it by {@link #getName()}.
 */
public interface NativeModule {
    String getName();

    /**
     * Called when the instance manager that built the module is destroyed.
     */
    void onCatalystInstanceDestroy();
}
