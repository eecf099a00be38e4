package com.oblatia.framework.biz.event;

/**
 * Asks the today-sale page to scroll to the top and reload.
 */
public class TodaySaleRefreshMessage {
    private boolean refresh;

    public TodaySaleRefreshMessage(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
