package com.velmefen.seeyou.ui.activity.community.event;

/**
 * A review was deleted; timestamp is the open time of the screen that asked.
 */
public class DeleteReviewEvent {
    public int reviewId;
    public long timestamp;

    public DeleteReviewEvent(int reviewId, long timestamp) {
        this.reviewId = reviewId;
        this.timestamp = timestamp;
    }
}
