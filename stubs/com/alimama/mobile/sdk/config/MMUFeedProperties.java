/*
 * Plain stand-in for the Alimama ad SDK (outside code that no registry serves), written for this project
 * from its callers, under the names they call: an ad service that loads no ads and tells its listener so.
 */
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.listener.MMUFeedListener;

/**
 * A request for the feed ads of one slot.
 */
public class MMUFeedProperties extends MmuProperties {
    private final String slotId;
    private MMUFeedListener listener;

    public MMUFeedProperties(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    /**
     * What the slot hands back; only data is asked for, so it is not kept.
     */
    public void a(ACCT acct) {
    }

    public void a(MMUFeedListener listener) {
        this.listener = listener;
    }

    /**
     * How many ads to load; none load, so it is not kept.
     */
    public void a(int count) {
    }

    public String getSlotId() {
        return slotId;
    }

    public MMUFeedListener getListener() {
        return listener;
    }
}
