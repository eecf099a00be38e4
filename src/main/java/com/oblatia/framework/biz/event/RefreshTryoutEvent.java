package com.oblatia.framework.biz.event;

/**
 * Asks the try-out pages to refresh; carries the activity id the page sent.
 */
public class RefreshTryoutEvent {
    public int aid;

    public RefreshTryoutEvent(int aid) {
        this.aid = aid;
    }
}
