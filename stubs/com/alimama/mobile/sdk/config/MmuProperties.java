/*
 * Plain stand-in for the Alimama ad SDK (outside code that no registry serves), written for this project
 * from its callers, under the names they call: an ad service that loads no ads and tells its listener so.
 */
package com.alimama.mobile.sdk.config;

/**
 * Settings of an ad request.
 */
public class MmuProperties {

    /** What an ad slot hands back; DATA is the ad's data, to be shown by the app. */
    public enum ACCT {
        DATA
    }
}
