package com.quavolix.eco.event;

/**
 * Posted (sticky) when the cart tab of the bottom bar was tapped.
 */
public class CartTabOnClickEventMessage {
    private boolean clicked;

    public CartTabOnClickEventMessage(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }
}
