package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailHotReviewDO;

import java.util.List;

/**
 * A page of a topic's reviews. mode is the list mode it was asked for (1 plain, 2 through the
 * review endpoint or around a floor); timestamp is the open time of the screen that asked.
 */
public class GetTopicCommentEvent {
    public boolean success;
    public List<TopicCommentModel> reviews;
    /** true: the page goes after the shown reviews; false: before them */
    public boolean isAppend;
    public int mode;
    public long timestamp;
    public int totalReview;
    public boolean hasMore = true;
    public List<TopicDetailHotReviewDO> hotReviews;
    /** the floor the page was asked around, or 0 */
    public int floor;

    public GetTopicCommentEvent(boolean success, List<TopicCommentModel> reviews, boolean isAppend, int mode,
                                long timestamp, int totalReview, boolean hasMore, List<TopicDetailHotReviewDO> hotReviews) {
        this.success = success;
        this.reviews = reviews;
        this.isAppend = isAppend;
        this.mode = mode;
        this.timestamp = timestamp;
        this.totalReview = totalReview;
        this.hasMore = hasMore;
        this.hotReviews = hotReviews;
    }

    /** The page around a floor. */
    public GetTopicCommentEvent(boolean success, List<TopicCommentModel> reviews, int floor, int mode, long timestamp,
                                int totalReview) {
        this.success = success;
        this.reviews = reviews;
        this.floor = floor;
        this.mode = mode;
        this.timestamp = timestamp;
        this.totalReview = totalReview;
    }
}
