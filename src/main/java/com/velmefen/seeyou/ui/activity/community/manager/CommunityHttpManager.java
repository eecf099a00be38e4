package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.app.common.model.ToolsTipModel;
import com.oblatia.framework.biz.http.LingganDataListWrapper;
import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityBlockHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseRemixModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community's requests (API entries of the community, friend and dynamic servers), sent as
 * the app's user. Answers are parsed into the community's models; no request throws (see
 * {@link com.oblatia.framework.biz.manager.VelmefenManager}). The server refuses a user it has
 * banned with status 430.
 */
public class CommunityHttpManager extends SeeyouManager {

    public CommunityHttpManager(Context context) {
        super(context);
    }

    // ------------------------------------------------------------------ circles

    public HttpResult<BlockDetailModel> getBlockDetail(HttpHelper http, int blockId) {
        return request(http, API.forumDetail.getUrl(), HttpHelper.METHOD_GET,
                params("forum_id", blockId), BlockDetailModel.class);
    }

    /**
     * @param fromHome whether the circle was opened from the community home
     */
    public HttpResult<CommunityBlockHomeModel> getBlockHome(HttpHelper http, int blockId, boolean fromHome) {
        return request(http, API.forumInfo.getUrl(), HttpHelper.METHOD_GET,
                params("forum_id", blockId, "from_home", fromHome ? 1 : 0), CommunityBlockHomeModel.class);
    }

    public HttpResult<CommunityHomeModel> getCommunityHome(HttpHelper http) {
        return request(http, API.community.getUrl(), HttpHelper.METHOD_GET, null, CommunityHomeModel.class);
    }

    /** Saves the order of the joined circles. */
    public HttpResult sortCommunityHome(HttpHelper http, List<BlockModel> blocks) {
        StringBuilder ids = new StringBuilder();
        for (BlockModel block : blocks) {
            ids.append(ids.length() == 0 ? "" : ",").append(block.id);
        }
        return request(http, API.communityForumSort.getUrl(), API.communityForumSort.getMethod(), params("forum_ids", ids));
    }

    /**
     * A page of a circle's topics.
     *
     * @param orderBy  "reviewed_date_desc" or "publish_date_desc"
     * @param filter   "", "elite" or "help"
     * @param pageSize topics per page
     * @param cursor   "" for the first page, else what the last topic shown gives (its reviewed
     *                 date, or its id for the publish order)
     * @param sinceId  the newest topic id the user saw, or 0
     */
    public HttpResult<List<TopicModel>> getBlockTopicList(HttpHelper http, String blockId, String orderBy, String filter,
                                                          int pageSize, String cursor, int sinceId) {
        return requestModelList(http, API.forumTopicList.getUrl(), HttpHelper.METHOD_GET,
                params("forum_id", blockId, "order_by", orderBy, "filter", filter, "size", pageSize, "last", cursor,
                        "since_id", sinceId), TopicModel.class);
    }

    public HttpResult joinCircles(HttpHelper http, String[] blockIds) {
        return request(http, API.joinForum.getUrl(), API.joinForum.getMethod(), params("forum_ids", join(blockIds)));
    }

    public HttpResult quitCircles(HttpHelper http, String[] blockIds) {
        return request(http, API.myForums.getUrl(), API.myForums.getMethod(), params("forum_ids", join(blockIds)));
    }

    /** The score earned comes in the X-MY-Checkin-Score header. */
    public HttpResult postCheckin(HttpHelper http, int blockId) {
        return request(http, API.checkin.getUrl(), API.checkin.getMethod(), params("forum_id", blockId));
    }

    public HttpResult<SpecialTopicModel> getSpecialTopics(HttpHelper http, int page, int pageSize, int order, String communityId) {
        return request(http, API.specialForums.getUrl(), API.specialForums.getMethod(),
                params("page", page, "size", pageSize, "order", order, "id", communityId), SpecialTopicModel.class);
    }

    /**
     * Circles whose name holds keyword (the match wrapped in em tags), from offset on.
     */
    public HttpResult<List<BlockModel>> searchCircle(HttpHelper http, String keyword, int offset) {
        return requestModelList(http, API.forumFind.getUrl(), API.forumFind.getMethod(),
                params("keyword", keyword, "offset", offset), BlockModel.class);
    }

    // ------------------------------------------------------------------ feed

    public HttpResult<ModeCommunityHomeModel> getModeCommunityHome(HttpHelper http, String firstFeedAtTime, String direction) {
        return request(http, API.modeCommunity.getUrl(), API.modeCommunity.getMethod(),
                params("updated_date", firstFeedAtTime, "direction", direction), ModeCommunityHomeModel.class);
    }

    public HttpResult postITaoClick(HttpHelper http, String data) {
        return request(http, API.topicAitaoClick.getUrl(), API.topicAitaoClick.getMethod(), params("data", data));
    }

    // ------------------------------------------------------------------ topic detail

    /**
     * A topic with its first page of reviews, or the page around a review or a floor. The
     * envelope's code 13000404 says the topic was deleted.
     *
     * @param reviewId the review to open at, or -1
     * @param floor    the floor to open at, or -1
     */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getTopicDetail(HttpHelper http, int topicId, String filterBy,
                                                                           String orderBy, int reviewId, int floor) {
        return request(http, API.topicDetailV2.getUrl(), API.topicDetailV2.getMethod(),
                params("topic_id", topicId, "filter_by", filterBy, "order_by", orderBy, "review_id", reviewId, "floor", floor),
                new TypeReference<LingganDataWrapper<TopicDetailModel>>() {
                }.getType());
    }

    /** The page of reviews after the review lastReviewId. */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getTopicComments(HttpHelper http, int topicId, String orderBy,
                                                                             String filterBy, int lastReviewId) {
        return request(http, API.topicDetailV2.getUrl(), API.topicDetailV2.getMethod(),
                params("topic_id", topicId, "filter_by", filterBy, "order_by", orderBy, "last_review_id", lastReviewId),
                new TypeReference<LingganDataWrapper<TopicDetailModel>>() {
                }.getType());
    }

    /**
     * The page of reviews after (latest) or before a review, with the hot reviews.
     */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getTopicReviews(HttpHelper http, int topicId, int reviewId,
                                                                            String filterBy, String orderBy, boolean latest) {
        return request(http, API.topicDetailV2.getUrl(), API.topicDetailV2.getMethod(),
                params("topic_id", topicId, "filter_by", filterBy, "order_by", orderBy,
                        latest ? "last_review_id" : "before_review_id", reviewId),
                new TypeReference<LingganDataWrapper<TopicDetailModel>>() {
                }.getType());
    }

    /** The page of reviews around a floor. */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getJumpFloorComments(HttpHelper http, int topicId, int floor,
                                                                                 String orderBy) {
        return request(http, API.topicDetailV2.getUrl(), API.topicDetailV2.getMethod(),
                params("topic_id", topicId, "order_by", orderBy, "floor", floor),
                new TypeReference<LingganDataWrapper<TopicDetailModel>>() {
                }.getType());
    }

    /**
     * Replies to a topic (referenceId -1) or to a review. The answer is the reviews after
     * lastReviewId, the new one among them; the topic's review count comes in the
     * Topic-Review-Count header and the score earned in X-MY-SCORE. 431 says the user replies too
     * often.
     *
     * @param imagePath  the uploaded image's name, or ""
     * @param client     the client kind (1 the app)
     * @param newestLast whether the list shows the oldest reviews first
     */
    public HttpResult<List<TopicCommentModel>> replyTopic(HttpHelper http, String deviceId, int topicId, String content,
                                                          int referenceId, String imagePath, int client, int lastReviewId,
                                                          boolean newestLast) {
        return requestModelList(http, API.communityTopics.getUrl() + topicId + "/reviews", API.communityTopics.getMethod(),
                params("device_id", deviceId, "content", content, "referenced_id", referenceId, "image", imagePath,
                        "client", client, "last_review_id", lastReviewId, "newest_last", newestLast ? 1 : 0),
                TopicCommentModel.class);
    }

    /** Publishes a topic in a circle; the answer is the new topic. */
    public HttpResult<TopicModel> publishTopic(HttpHelper http, int blockId, String title, String content, String tag,
                                               boolean forHelp, boolean anonymous) {
        return request(http, API.communityTopics.getUrl(), API.communityTopics.getMethod(),
                params("forum_id", blockId, "title", title, "content", content, "tag", tag, "for_help", forHelp ? 1 : 0,
                        "anonymous", anonymous ? 1 : 0), TopicModel.class);
    }

    /**
     * @param dataId   the topic or review
     * @param dataType "1" a topic, "2" a review
     * @param reason   the reason picked (1-based)
     */
    public HttpResult reportTopic(HttpHelper http, String dataId, String dataType, int reason, int userId) {
        return request(http, API.userComplaint.getUrl(), API.userComplaint.getMethod(),
                params("data_id", dataId, "type", dataType, "reason", reason, "user_id", userId));
    }

    public HttpResult collectTopics(HttpHelper http, String[] topicIds) {
        return request(http, API.myFavoriteTopics.getUrl(), API.myFavoriteTopics.getMethod(), params("topic_ids", join(topicIds)));
    }

    public HttpResult cancelCollectTopics(HttpHelper http, String[] topicIds) {
        return request(http, API.myFavoriteTopicsDelete.getUrl(), API.myFavoriteTopicsDelete.getMethod(),
                params("topic_ids", join(topicIds)));
    }

    public HttpResult<LingganDataWrapper> followupTopics(HttpHelper http, List<String> topicIds, boolean follow) {
        return request(http, API.userTopicFollow.getUrl(), API.userTopicFollow.getMethod(),
                params("topic_ids", join(topicIds.toArray(new String[0])), "is_follow", follow ? 1 : 0), LingganDataWrapper.class);
    }

    /**
     * @param authorId the topic's author
     * @param praise   praise (true) or take it back
     * @param isAsk    1 for a question topic
     */
    public HttpResult praiseTopic(HttpHelper http, int topicId, int blockId, int authorId, boolean praise, int isAsk) {
        return request(http, API.userPraiseTopic.getUrl(), API.userPraiseTopic.getMethod(),
                params("topic_id", topicId, "forum_id", blockId, "author_id", authorId, "is_praise", praise ? 1 : 0, "is_ask", isAsk));
    }

    public HttpResult praiseReview(HttpHelper http, int topicId, int blockId, int reviewId, int authorId, boolean praise, int isAsk) {
        return request(http, API.userPraiseReview.getUrl(), API.userPraiseReview.getMethod(),
                params("topic_id", topicId, "forum_id", blockId, "review_id", reviewId, "author_id", authorId,
                        "is_praise", praise ? 1 : 0, "is_ask", isAsk));
    }

    /** A click on a row recommended under a topic (statistics). */
    public HttpResult postRecommendClick(HttpHelper http, int source, String value, int position, String algorithm,
                                         String recommendIds, String cust, int type) {
        return request(http, API.buriedPoint.getUrl(), API.buriedPoint.getMethod(),
                params("action", "recommend_click", "source", source, "value", value, "position", position,
                        "algorithm", algorithm, "recommend_ids", recommendIds, "cust", cust, "type", type));
    }

    /** The rows recommended under a topic were shown (statistics). */
    public HttpResult postRecommendShow(HttpHelper http, int topicId, String recommendIds) {
        return request(http, API.buriedPoint.getUrl(), API.buriedPoint.getMethod(),
                params("action", "recommend_show", "topic_id", topicId, "recommend_ids", recommendIds));
    }

    // ------------------------------------------------------------------ push

    /** The topics whose push messages the user turned off: [{"topic_id": ...}], or 204. */
    public HttpResult<String> getTopicPushBlacklist(HttpHelper http) {
        return request(http, API.topicBlacklistGet.getUrl(), API.topicBlacklistGet.getMethod(), null, String.class);
    }

    public HttpResult closeTopicPush(HttpHelper http, int blockId, int topicId) {
        return request(http, API.topicBlacklistPost.getUrl(), API.topicBlacklistPost.getMethod(),
                params("forum_id", blockId, "topic_id", topicId));
    }

    public HttpResult openTopicPush(HttpHelper http, int topicId) {
        return request(http, API.topicBlacklistDelete.getUrl(), API.topicBlacklistDelete.getMethod(), params("topic_id", topicId));
    }

    // ------------------------------------------------------------------ the user's own

    public HttpResult deleteTopic(HttpHelper http, String topicId) {
        return request(http, API.userDelTopic.getUrl(), API.userDelTopic.getMethod(), params("topic_id", topicId));
    }

    public HttpResult deleteReview(HttpHelper http, int reviewId, int topicId, int blockId) {
        return request(http, API.userDelReview.getUrl(), API.userDelReview.getMethod(),
                params("review_id", reviewId, "topic_id", topicId, "forum_id", blockId));
    }

    /**
     * Takes topics out of the user's published (type 3) or replied (type 2) list.
     */
    public HttpResult deleteTopicRecords(HttpHelper http, int type, String[] topicIds) {
        StringBuilder delIds = new StringBuilder();
        for (String id : topicIds) {
            delIds.append(delIds.length() == 0 ? "" : ",").append(type).append(':').append(id);
        }
        JSONObject body = new JSONObject();
        body.put("delIds", delIds.toString());
        return deleteRecords(http, body.toJSONString());
    }

    /** @param json {"delIds": "type:topic_id,..."} */
    public HttpResult<LingganDataListWrapper<Object>> deleteRecords(HttpHelper http, String json) {
        return request(http, API.userReviewListPost.getUrl(), API.userReviewListPost.getMethod(), new JsonRequestParams(json),
                new TypeReference<LingganDataListWrapper<Object>>() {
                }.getType());
    }

    public HttpResult<LingganDataWrapper<MyTopicDetailModel>> getMyPublishTopics(HttpHelper http, String sinceId) {
        return request(http, API.userTopicList.getUrl(), API.userTopicList.getMethod(), params("since_id", sinceId),
                new TypeReference<LingganDataWrapper<MyTopicDetailModel>>() {
                }.getType());
    }

    public HttpResult<LingganDataWrapper<MyTopicDetailModel>> getMyReplyTopics(HttpHelper http, String sinceId) {
        return request(http, API.userReviewList.getUrl(), API.userReviewList.getMethod(), params("since_id", sinceId),
                new TypeReference<LingganDataWrapper<MyTopicDetailModel>>() {
                }.getType());
    }

    /**
     * The user's favourites, newest first, after the one collected at cursor ("" for the first
     * page).
     */
    public HttpResult<LingganDataListWrapper<MyTopicModel>> getMyCollectList(HttpHelper http, String cursor) {
        return request(http, API.myFavoriteTopics.getUrl(), HttpHelper.METHOD_GET, params("last", cursor),
                new TypeReference<LingganDataListWrapper<MyTopicModel>>() {
                }.getType());
    }

    public HttpResult<LingganDataListWrapper<Object>> deleteMyCollect(HttpHelper http, List<MyTopicModel> topics) {
        StringBuilder ids = new StringBuilder();
        for (MyTopicModel topic : topics) {
            ids.append(ids.length() == 0 ? "" : ",").append(topic.topic_id);
        }
        return request(http, API.myFavoriteTopicsDelete.getUrl(), API.myFavoriteTopicsDelete.getMethod(),
                params("topic_ids", ids), new TypeReference<LingganDataListWrapper<Object>>() {
                }.getType());
    }

    public HttpResult<LingganDataListWrapper<MyFollowupTopicModel>> getMyFollowupTopics(HttpHelper http, int page) {
        return request(http, API.userTopicFollowList.getUrl(), API.userTopicFollowList.getMethod(), params("page", page),
                new TypeReference<LingganDataListWrapper<MyFollowupTopicModel>>() {
                }.getType());
    }

    public HttpResult<LingganDataWrapper<MyPraiseRemixModel>> getMyPraiseList(HttpHelper http, String sinceId) {
        return request(http, API.userPraiseList.getUrl(), API.userPraiseList.getMethod(), params("since_id", sinceId),
                new TypeReference<LingganDataWrapper<MyPraiseRemixModel>>() {
                }.getType());
    }

    // ------------------------------------------------------------------ ranks and friends

    /** The experts ("daren") rank of a circle, limit users at most. */
    public HttpResult<RankAllModel> getRankList(HttpHelper http, int blockId, int limit) {
        return request(http, API.expertRankingInfo.getUrl(), API.expertRankingInfo.getMethod(),
                params("forum_id", blockId, "limit", limit), RankAllModel.class);
    }

    /** The helpers ("bangbang") rank of a circle, limit users at most. */
    public HttpResult<RankAllModel> getBangbangList(HttpHelper http, int blockId, int limit) {
        return request(http, API.helpRankingList.getUrl(), API.helpRankingList.getMethod(),
                params("forum_id", blockId, "limit", limit), RankAllModel.class);
    }

    /** userId follows followUserId. */
    public HttpResult addFollowFriend(HttpHelper http, int userId, int followUserId) {
        return request(http, API.friendFavorites.getUrl(), HttpHelper.METHOD_POST,
                params("user_id", userId, "follow_user_id", followUserId));
    }

    // ------------------------------------------------------------------ sharing

    /** Shares a link to the user's talk (the dynamic server). */
    public HttpResult shareMyTalk(HttpHelper http, String blockId, String content, String linkUrl, int type, ToolsTipModel toolsTip) {
        return request(http, API.pubDynamic.getUrl(), API.pubDynamic.getMethod(),
                params("forum_id", blockId, "content", content, "link_url", linkUrl, "type", type,
                        "tools_tip", toolsTip == null ? null : JSON.toJSONString(toolsTip)));
    }

    public HttpResult shareMyTalkFull(HttpHelper http, String content, String topicId, String periods, String constellation,
                                      String channelId, String contentId, String source, String communityId, int type) {
        return request(http, API.pubDynamic.getUrl(), API.pubDynamic.getMethod(),
                params("content", content, "topic_id", topicId, "periods", periods, "constellation", constellation,
                        "channel_id", channelId, "content_id", contentId, "source", source, "forum_id", communityId, "type", type));
    }

    // ------------------------------------------------------------------ search

    public HttpResult<SearchCircleInstantModel> getSearchAssociate(HttpHelper http, String keyword) {
        return request(http, API.searchAssociate.getUrl(), API.searchAssociate.getMethod(), params("keyword", keyword),
                SearchCircleInstantModel.class);
    }

    /**
     * A page of the global search: {"list": [{"type": "topic"|"relates"|"goods", "data": ...}]}.
     */
    public HttpResult<String> searchOverall(HttpHelper http, String keyword, int page, int clickWordId, int searchType,
                                            int blockId, String hitWord) {
        return request(http, API.searchContent.getUrl(), API.searchContent.getMethod(),
                params("keyword", keyword, "page", page, "click_word_id", clickWordId, "search_type", searchType,
                        "forum_id", blockId, "hit_word", hitWord), String.class);
    }

    /** The search home: {"hot_words": [...], "forums": [...]}. */
    public HttpResult<String> getSearchCircleHome(HttpHelper http) {
        return request(http, API.searchStatic.getUrl(), API.searchStatic.getMethod(), null, String.class);
    }

    // ------------------------------------------------------------------ helpers

    /** Parameters from name/value pairs; null values are left out. */
    static RequestParams params(Object... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
            }
        }
        return new RequestParams(map);
    }

    private static String join(String[] ids) {
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(builder.length() == 0 ? "" : ",").append(id);
        }
        return builder.toString();
    }

    /** Sends the request and parses a successful answer into type (a generic model). */
    @SuppressWarnings("unchecked")
    private <T> HttpResult<T> request(HttpHelper http, String url, int method, RequestParams params, Type type) {
        HttpResult<Object> result = request(http, url, method, params);
        if (result.isSuccess()) {
            String text = (String) result.getResult();
            try {
                result.setResult(text == null || text.length() == 0 ? null : JSON.parseObject(text, type));
            } catch (Exception e) {
                result.setSuccess(false);
                result.setResult(null);
                result.setErrorMessage("unreadable answer: " + e.getMessage());
            }
        }
        return (HttpResult<T>) (HttpResult<?>) result;
    }
}
