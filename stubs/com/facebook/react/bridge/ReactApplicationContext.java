/*
 * Plain stand-in for React Native (outside code that no registry serves), written for this project from
 * its callers. No JavaScript engine: the instance manager builds the packages' native modules, a
 * JS-side call is a call of a module's @ReactMethod found with ReactInstanceManager.getModule(name),
 * and a root view starts and renders nothing.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application context as the native modules see it: it takes their activity-event listeners
 * and gives them the JS-side device event emitter.
 */
public class ReactApplicationContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<ActivityEventListener>();
    private final List<DeviceEventManagerModule.DeviceEventListener> deviceEventListeners =
            new CopyOnWriteArrayList<DeviceEventManagerModule.DeviceEventListener>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter = new DeviceEventManagerModule.RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
            for (DeviceEventManagerModule.DeviceEventListener listener : deviceEventListeners) {
                listener.onDeviceEvent(eventName, data);
            }
        }
    };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    /**
     * Stand-in: the JS side listens here for what modules emit through RCTDeviceEventEmitter.
     */
    public void addDeviceEventListener(DeviceEventManagerModule.DeviceEventListener listener) {
        deviceEventListeners.add(listener);
    }

    /**
     * The JS side of a JS module interface; the stand-in has RCTDeviceEventEmitter only.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS side for " + jsInterface.getName());
        }
        return jsInterface.cast(emitter);
    }

    /**
     * Called by the instance manager: hands the result to the registered listeners.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Called by the instance manager when it is destroyed.
     */
    public void destroy() {
        activityEventListeners.clear();
        deviceEventListeners.clear();
    }
}
