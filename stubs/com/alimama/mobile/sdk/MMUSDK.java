/*
 * Plain stand-in for the Alimama ad SDK (outside code that no registry serves), written for this project
 * from its callers, under the names they call: an ad service that loads no ads and tells its listener so.
 */
package com.alimama.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alimama.config.MMUAdInfo;
import com.alimama.mobile.sdk.config.MMUFeedProperties;

import java.util.Collections;

/**
 * The ad SDK (MMUSDKFactory.a() gives it).
 */
public class MMUSDK {

    /**
     * Starts the SDK for the application; nothing to start.
     */
    public void a(Application application) {
    }

    /**
     * Loads the feed ads that properties ask for: there are none, so the listener hears at once
     * that the slot loaded with an empty list.
     */
    public void a(MMUFeedProperties properties) {
        if (properties.getListener() != null) {
            properties.getListener().a(properties.getSlotId(), Collections.<MMUAdInfo>emptyList());
        }
    }

    /**
     * Takes the activity results of the SDK's own screens; it opens none, so it takes none.
     */
    public boolean a(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }
}
