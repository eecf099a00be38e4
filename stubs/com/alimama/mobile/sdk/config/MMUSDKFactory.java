/*
 * Plain stand-in for the Alimama ad SDK (outside code that no registry serves), written for this project
 * from its callers, under the names they call: an ad service that loads no ads and tells its listener so.
 */
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

/**
 * Gives the one SDK instance.
 */
public final class MMUSDKFactory {
    private static final MMUSDK SDK = new MMUSDK();

    private MMUSDKFactory() {
    }

    public static MMUSDK a() {
        return SDK;
    }
}
