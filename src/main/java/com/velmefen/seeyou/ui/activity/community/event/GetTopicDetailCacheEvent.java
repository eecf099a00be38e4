/*
 * Bundles each cached part of a topic's detail into one event, so a listener gets them all in a
 * single delivery. Every field is public except the circle, which is read through getBlockModel().
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailHotReviewDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecordDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.util.List;

/**
 * What the device kept of a topic the user read before (each part null when missing);
 * timestamp is the open time of the screen that asked.
 */
public class GetTopicDetailCacheEvent {
    public TopicDetailRecordDO record;
    public TopicModel topic;
    public List<TopicCommentModel> reviews;
    public List<TopicDetailRecommendDO> recommends;
    public List<TopicDetailHotReviewDO> hotReviews;
    /**
     * Private, unlike the other fields: it is set only by the constructor, and callers can read it
     * but never replace it.
     */
    private BlockModel blockModel;
    public long timestamp;

    public GetTopicDetailCacheEvent(TopicDetailRecordDO record, TopicModel topic, List<TopicCommentModel> reviews,
                                    List<TopicDetailRecommendDO> recommends, List<TopicDetailHotReviewDO> hotReviews,
                                    BlockModel blockModel, long timestamp) {
        this.record = record;
        this.topic = topic;
        this.reviews = reviews;
        this.recommends = recommends;
        this.hotReviews = hotReviews;
        this.blockModel = blockModel;
        this.timestamp = timestamp;
    }

    /**
     * The only way to read the circle; it returns the reference the constructor got, which may be
     * null.
     */
    public BlockModel getBlockModel() {
        return blockModel;
    }
}
