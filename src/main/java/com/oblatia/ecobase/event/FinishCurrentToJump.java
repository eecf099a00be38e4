package com.oblatia.ecobase.event;

import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

/**
 * Asks the current screen to close and go on with the given parameters (from the React Native
 * side), carried as a Bundle: strings, booleans and numbers (as double).
 */
public class FinishCurrentToJump {

    private Bundle bundle;

    public FinishCurrentToJump(ReadableMap params) {
        if (params == null) {
            return;
        }
        bundle = new Bundle();
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (params.getType(key)) {
                case String:
                    bundle.putString(key, params.getString(key));
                    break;
                case Boolean:
                    bundle.putBoolean(key, params.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, params.getDouble(key));
                    break;
                default:
                    break;
            }
        }
    }

    public Bundle getBundle() {
        return bundle;
    }
}
