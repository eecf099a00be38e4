package com.velmefen.seeyou.ui.activity.community.model;

/**
 * A recommended row kept for a topic's detail page, per user.
 */
public class TopicDetailRecommendDO {
    public long userId;
    /** the topic whose page shows the row */
    public String topicId;
    public TopicRecommendModel recommend;

    public TopicDetailRecommendDO() {
    }

    public TopicDetailRecommendDO(TopicRecommendModel recommend, int userId, String topicId) {
        this.recommend = recommend;
        this.userId = userId;
        this.topicId = topicId;
    }

    public TopicRecommendModel getTopicRecommendModel() {
        return recommend;
    }
}
