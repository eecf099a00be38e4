package com.quavolix.crsdk.event;

/** The community home banner's page came into view (true) or went out of it (false). */
public class CommunityBannerVisibleEvent {

    private final boolean visible;

    public CommunityBannerVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
