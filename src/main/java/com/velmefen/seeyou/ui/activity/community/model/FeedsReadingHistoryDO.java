package com.velmefen.seeyou.ui.activity.community.model;

/**
 * A feed item the user opened, and when he last did.
 */
public class FeedsReadingHistoryDO {
    public int topicId;
    public int type;
    public int userId;
    public long lastTime;

    public long getLastTime() {
        return lastTime;
    }
}
