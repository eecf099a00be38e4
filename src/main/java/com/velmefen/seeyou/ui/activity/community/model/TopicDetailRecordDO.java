/*
 * Holds one saved reading position of a topic's detail page, which TopicDetailRecordManager stores
 * as fastjson text. Apart from the public userId, every field is private behind a getter and
 * setter pair, and that pair is how fastjson writes and reads it. isExpired tells a stale record
 * by its saveTime.
 */
package com.velmefen.seeyou.ui.activity.community.model;

/**
 * Where the user left a topic's detail page: the review at the top of the list and its offset,
 * the filter and order, the list mode, the title shown, and the state of the hot reviews and the
 * recommended rows. One per topic and user.
 */
public class TopicDetailRecordDO {
    /**
     * This is a public field, read directly by TopicDetailRecordManager.saveRecord for the user_id
     * column.
     */
    public long userId;
    private int topicId;
    private int review_id;
    private int scrolledY;
    /**
     * filterBy, orderBy and title start as empty strings, not null, until they are set.
     */
    private String filterBy = "";
    private String orderBy = "";
    private String title = "";
    private int mode;
    private int recTopicNum;
    private boolean showRecommendTopics;
    private boolean hotReviewsExpanded;
    private int clickHotReviewPosition;
    private int clickHotReviewPositionFromTop;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives them. The value stays 0
     * until setSaveTime is called, which makes the record expired for any realistic age limit.
     */
    private long saveTime;

    /** Saved more than seconds ago. */
    public boolean isExpired(long seconds) {
        // The comparison is in milliseconds: with seconds = 600 the limit is 600000, so a record
        // saved 600001 ms ago is expired and one saved exactly 600000 ms ago is not.
        return System.currentTimeMillis() - saveTime > seconds * 1000L;
    }

    /**
     * saveRecord also reads this getter for the topic_id column.
     */
    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public int getScrolledY() {
        return scrolledY;
    }

    public void setScrolledY(int scrolledY) {
        this.scrolledY = scrolledY;
    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRecTopicNum() {
        return recTopicNum;
    }

    public void setRecTopicNum(int recTopicNum) {
        this.recTopicNum = recTopicNum;
    }

    public boolean isShowRecommendTopics() {
        return showRecommendTopics;
    }

    public void setShowRecommendTopics(boolean showRecommendTopics) {
        this.showRecommendTopics = showRecommendTopics;
    }

    public boolean isHotReviewsExpanded() {
        return hotReviewsExpanded;
    }

    public void setHotReviewsExpanded(boolean hotReviewsExpanded) {
        this.hotReviewsExpanded = hotReviewsExpanded;
    }

    public int getClickHotReviewPosition() {
        return clickHotReviewPosition;
    }

    public void setClickHotReviewPosition(int clickHotReviewPosition) {
        this.clickHotReviewPosition = clickHotReviewPosition;
    }

    public int getClickHotReviewPositionFromTop() {
        return clickHotReviewPositionFromTop;
    }

    public void setClickHotReviewPositionFromTop(int clickHotReviewPositionFromTop) {
        this.clickHotReviewPositionFromTop = clickHotReviewPositionFromTop;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
