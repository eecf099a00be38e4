package com.oblatia.app.common.event;

/**
 * Asks the today-sale page to scroll to the top and reload.
 */
public class TodaySaleRefreshMessage {

    private final boolean refresh;

    public TodaySaleRefreshMessage(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
