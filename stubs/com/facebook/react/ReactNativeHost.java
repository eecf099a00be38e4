/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.List;

/**
 * Holds the application's instance manager, built on first use from {@link #getPackages()}.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setUseDeveloperSupport(getUseDeveloperSupport())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
            for (ReactPackage reactPackage : getPackages()) {
                builder.addPackage(reactPackage);
            }
            reactInstanceManager = builder.build();
        }
        return reactInstanceManager;
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();
}
