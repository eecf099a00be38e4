/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * The application's React Native set-up: its packages and whether a developer server is used.
 */
public abstract class ReactNativeHost {

    protected ReactNativeHost(Application application) {
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();
}
