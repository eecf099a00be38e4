package com.velmefen.seeyou.ui.activity.community.event;

/**
 * Whether the user has joined a circle.
 */
public class CheckCircleJoinedEvent {
    public boolean isJoined;
    public int blockId;

    public CheckCircleJoinedEvent(boolean isJoined, int blockId) {
        this.isJoined = isJoined;
        this.blockId = blockId;
    }
}
