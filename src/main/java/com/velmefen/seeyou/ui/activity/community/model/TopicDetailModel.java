package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic with a page of its reviews, its hot reviews and the topics recommended under it.
 */
public class TopicDetailModel {
    public TopicModel topic = new TopicModel();
    public List<TopicCommentModel> reviews = new ArrayList<TopicCommentModel>();
    public List<TopicDetailHotReviewDO> hot_reviews = new ArrayList<TopicDetailHotReviewDO>();
    public RecommendTopics recommend_topic = new RecommendTopics();
    public int total_review;
    public boolean is_more;

    /** The recommended topics and how many of them to show. */
    public static class RecommendTopics {
        public int num;
        public List<TopicRecommendModel> list = new ArrayList<TopicRecommendModel>();
    }
}
