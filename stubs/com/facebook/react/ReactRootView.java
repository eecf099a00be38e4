/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.facebook.react.uimanager.SizeMonitoringFrameLayout;

/**
 * The view a JS app would render into. Starting it has the instance manager build its native
 * modules and renders nothing; it ties the instance manager to the ReactActivity that shows it.
 */
public class ReactRootView extends SizeMonitoringFrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {
        reactInstanceManager.createReactContextInBackground();
        if (getContext() instanceof ReactActivity) {
            ((ReactActivity) getContext()).setReactInstanceManager(reactInstanceManager);
        }
    }

    /**
     * Detaches the view from its JS app; with nothing rendered there is nothing to tear down.
     */
    public void unmountReactApplication() {
    }
}
