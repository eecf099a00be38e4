package com.quavolix.eco.event;

/**
 * Posted by the cart tab when it comes to the front (resumed) or leaves it.
 */
public class CartFragOnResumeEventMessage {
    private boolean resumed;

    public CartFragOnResumeEventMessage(boolean resumed) {
        this.resumed = resumed;
    }

    public boolean isResumed() {
        return resumed;
    }
}
