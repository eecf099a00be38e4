/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the React context and the native modules of its packages, built when a root view first
 * starts the application with it (as React Native creates its context then). Activity results
 * reach it from the screen.
 */
public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<String, NativeModule>();
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private boolean started;

    private ReactInstanceManager(Builder builder) {
        reactContext = new ReactApplicationContext(builder.application);
        jsBundleFile = builder.jsBundleFile != null ? builder.jsBundleFile
                : builder.bundleAssetName != null ? "assets://" + builder.bundleAssetName : null;
        packages = builder.packages;
    }

    /**
     * Builds the packages' native modules, the first time (React Native creates its context here).
     */
    public void createReactContextInBackground() {
        if (started) {
            return;
        }
        started = true;
        for (ReactPackage reactPackage : packages) {
            List<NativeModule> packageModules = reactPackage.createNativeModules(reactContext);
            if (packageModules != null) {
                for (NativeModule module : packageModules) {
                    modules.put(module.getName(), module);
                }
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The native module whose getName() is name, or null: where a JS-side call finds its module.
     */
    public NativeModule getModule(String name) {
        return modules.get(name);
    }

    public ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /**
     * The bundle the JS side would run: the bundle file if one was set, else the asset bundle
     * ("assets://" + name).
     */
    public String getJSBundleFile() {
        return jsBundleFile;
    }

    /**
     * Hands the result to the ActivityEventListeners registered on the React context.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void destroy() {
        for (NativeModule module : modules.values()) {
            module.onCatalystInstanceDestroy();
        }
        reactContext.destroy();
        modules.clear();
    }

    public static class Builder {
        private final List<ReactPackage> packages = new ArrayList<ReactPackage>();
        private Application application;
        private String jsBundleFile;
        private String bundleAssetName;

        private Builder() {
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        /**
         * There is no developer server to use, so the flag changes nothing.
         */
        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        /**
         * There is no JS instance whose lifecycle could follow the screen's, so the state is not kept.
         */
        public Builder setInitialLifecycleState(LifecycleState state) {
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            this.bundleAssetName = bundleAssetName;
            return this;
        }

        /**
         * The module name serves a developer server only, so it is not kept.
         */
        public Builder setJSMainModuleName(String jsMainModuleName) {
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
