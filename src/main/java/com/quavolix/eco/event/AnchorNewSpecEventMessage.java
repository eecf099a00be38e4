package com.quavolix.eco.event;

/**
 * Posted when the user asked the new-item dialog to take him to the item.
 */
public class AnchorNewSpecEventMessage {
    private boolean anchor;

    public AnchorNewSpecEventMessage(boolean anchor) {
        this.anchor = anchor;
    }
}
