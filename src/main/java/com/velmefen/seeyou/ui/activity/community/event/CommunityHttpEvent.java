package com.velmefen.seeyou.ui.activity.community.event;

/**
 * The server refused the user with status 430 on a circle or topic request; the screen showing it closes.
 */
public class CommunityHttpEvent {
    public int blockId;
    public int topicId;

    public CommunityHttpEvent(int blockId, int topicId) {
        this.blockId = blockId;
        this.topicId = topicId;
    }
}
