package com.oblatia.app.common.event;

/**
 * Posted when the user's coin count changed (e.g. after the daily sign-in).
 */
public class UcoinFreshEvent {

    /**
     * Whether the coin lists must be reloaded.
     */
    public boolean needRefresh;
    public int ucoinNum;

    public UcoinFreshEvent(boolean needRefresh, int ucoinNum) {
        this.needRefresh = needRefresh;
        this.ucoinNum = ucoinNum;
    }
}
