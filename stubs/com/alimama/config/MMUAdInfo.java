/*
 * Plain stand-in for the Alimama ad SDK (outside code that no registry serves), written for this project
 * from its callers, under the names they call: an ad service that loads no ads and tells its listener so.
 */
package com.alimama.config;

/**
 * One loaded ad. The stand-in loads none, so none is ever made.
 */
public class MMUAdInfo {
    /** The ad's kind. */
    public int a;

    /**
     * The ad's value under key ("title", "img_url", "click_url", ...).
     */
    public String a(String key) {
        return null;
    }

    /**
     * Reports a click on the ad.
     */
    public void b() {
    }
}
