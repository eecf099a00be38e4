package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailModel;

/**
 * A topic with its first page of reviews (or the page around reviewId / floor), or word that the
 * topic was deleted; timestamp is the open time of the screen that asked.
 */
public class GetTopicDetailEvent {
    public boolean success;
    public TopicDetailModel detail;
    private BlockModel blockModel;
    public int topicId;
    public long timestamp;
    public int reviewId;
    public int floor;
    public boolean deleted;

    public GetTopicDetailEvent(boolean success, TopicDetailModel detail, BlockModel blockModel, int topicId,
                               long timestamp, int reviewId, int floor) {
        this.success = success;
        this.detail = detail;
        this.blockModel = blockModel;
        this.topicId = topicId;
        this.timestamp = timestamp;
        this.reviewId = reviewId;
        this.floor = floor;
    }

    /** The topic was deleted. */
    public GetTopicDetailEvent(long timestamp, boolean deleted) {
        this.timestamp = timestamp;
        this.deleted = deleted;
    }

    public BlockModel getBlockModel() {
        return blockModel;
    }
}
