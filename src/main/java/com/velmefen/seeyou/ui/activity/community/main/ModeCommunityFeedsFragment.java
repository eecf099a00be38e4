package com.velmefen.seeyou.ui.activity.community.main;

/**
 * The community feed's paging, as the feed requests name it.
 */
public class ModeCommunityFeedsFragment {

    /** Which way a feed request pages from the item it names: newer (PREV) or older (NEXT). */
    public enum Direction {
        PREV("prev"),
        NEXT("next");

        private final String value;

        Direction(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
