/*
 * Plain stand-in for the Alimama ad SDK (outside code that no registry serves), written for this project
 * from its callers, under the names they call: an ad service that loads no ads and tells its listener so.
 */
package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

import java.util.List;

/**
 * Hears how a feed-ad request ends.
 */
public interface MMUFeedListener {
    /** The slot loaded these ads (none in the stand-in: an empty list). */
    void a(String slotId, List<MMUAdInfo> ads);

    /** The slot failed with this code. */
    void a(String slotId, int errorCode);

    /** Another notice about the slot. */
    void a(String slotId);
}
