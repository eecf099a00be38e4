package com.velmefen.seeyou.ui.activity.community.event;

/**
 * A review was praised or unpraised in one list; the other lists showing it follow.
 */
public class PraiseReviewEvent {
    public int topicId;
    public int reviewId;
    public boolean praised;
    public int praiseNum;

    public PraiseReviewEvent(int topicId, int reviewId, boolean praised, int praiseNum) {
        this.topicId = topicId;
        this.reviewId = reviewId;
        this.praised = praised;
        this.praiseNum = praiseNum;
    }
}
