package com.quavolix.eco.event;

/**
 * Posted (sticky) with the height of the bottom tab bar, each time it is laid out.
 */
public class TabHostHEvent {
    private int height;

    public TabHostHEvent(int height) {
        this.height = height;
    }

    /** The tab bar's height in pixels. */
    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "TabHostHEvent{height=" + height + "}";
    }
}
