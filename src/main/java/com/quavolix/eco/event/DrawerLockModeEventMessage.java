package com.quavolix.eco.event;

/**
 * Asks the main screen to lock (1, closed) or unlock (0) the left drawer.
 */
public class DrawerLockModeEventMessage {
    private int lockMode;

    public int getLockMode() {
        return lockMode;
    }

    public void setLockMode(int lockMode) {
        this.lockMode = lockMode;
    }
}
