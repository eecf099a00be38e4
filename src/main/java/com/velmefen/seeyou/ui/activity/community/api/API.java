/*
 * Declares the network endpoints for the community, friend, dynamic and try services as shared
 * static API objects. Each object pairs a server key with a path and an integer, and all three go
 * unchanged to the APIBase constructor. Callers refer to the static fields directly.
 * applyHostConfig picks a host for the SERVER_TRY key based on the current ConfigManager
 * environment and hands it to HostConfig. tryReport is the only endpoint here that uses that key.
 */
package com.velmefen.seeyou.ui.activity.community.api;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.http.host.APIBase;
import com.oblatia.framework.biz.http.host.HostConfig;

import java.util.HashMap;
import java.util.Map;

public class API extends APIBase {

    /**
     * Every field is created once, when the class initialises. The fields are public and not
     * final, so all callers share the same instances.
     */
    public static API forumInfo = new API("SERVER_COMMUNITY", "/forum/info-get", 0);
    public static API forumDetail = new API("SERVER_COMMUNITY", "/get_forum_detail", 0);
    public static API community = new API("SERVER_COMMUNITY", "/community", 0);
    public static API modeCommunity = new API("SERVER_COMMUNITY", "/mode_community", 0);
    public static API communityForumSort = new API("SERVER_COMMUNITY", "/community_forum_sort", 1);
    public static API forumTopicList = new API("SERVER_COMMUNITY", "/forum/topic-list", 0);
    public static API myForums = new API("SERVER_COMMUNITY", "/users/me/forums", 3);
    public static API joinForum = new API("SERVER_COMMUNITY", "/join_forum", 1);
    public static API checkin = new API("SERVER_COMMUNITY", "/checkin", 1);

    public static API topicAitaoClick = new API("SERVER_COMMUNITY", "/topic/aitao-click", 0);

    /**
     * One path can appear in several constants that differ only in the third argument; here
     * /push/topic-blacklist appears with 0, 1 and 3. Each constant is a separate path-and-value
     * pair, and what the value selects is defined by APIBase.
     */
    public static API topicBlacklistGet = new API("SERVER_COMMUNITY", "/push/topic-blacklist", 0);
    public static API topicBlacklistPost = new API("SERVER_COMMUNITY", "/push/topic-blacklist", 1);
    public static API topicBlacklistDelete = new API("SERVER_COMMUNITY", "/push/topic-blacklist", 3);
    // 帖子详情
    public static API topicDetailV2 = new API("SERVER_COMMUNITY", "/v2/topic_detail", 0);
    // 发帖
    public static API communityTopics = new API("SERVER_COMMUNITY", "/community/topics/", 1);
    /**
     * Paths with a trailing slash, such as this one and communityTopics, are stored exactly as
     * written. This class appends nothing to any path.
     */
    public static API communityForums = new API("SERVER_COMMUNITY", "/community/forums/", 1);
    // 我收藏的话题
    public static API myFavoriteTopics = new API("SERVER_COMMUNITY", "/users/me/favorite-topics", 2);
    public static API myFavoriteTopicsDelete = new API("SERVER_COMMUNITY", "/users/me/favorite-topics", 3);
    // 帖子投诉
    public static API userComplaint = new API("SERVER_COMMUNITY", "/users/me/post_complaint", 1);
    // 帮帮 获取专家榜详情
    public static API expertRankingInfo = new API("SERVER_COMMUNITY", "/get_expert_ranking_info", 0);
    // 帮帮 获取排行榜
    public static API helpRankingList = new API("SERVER_COMMUNITY", "/help/ranking-list", 0);
    // 获取好友列表
    public static API friendList = new API("SERVER_FRIEND", "/userfriends", 1);
    public static API friendFavorites = new API("SERVER_FRIEND", "/v2/userfavorite", 0);
    public static API friendFavoritesDelete = new API("SERVER_FRIEND", "/v2/userfavorite", 3);

    // 个人主页
    public static API userTopicList = new API("SERVER_COMMUNITY", "/v2/user_topic_list", 0);
    public static API userReviewList = new API("SERVER_COMMUNITY", "/v2/user_review_list", 0);
    public static API userReviewListPost = new API("SERVER_COMMUNITY", "/v2/user_review_list", 1);
    public static API specialForums = new API("SERVER_COMMUNITY", "/forum_special", 0);
    public static API forumFind = new API("SERVER_COMMUNITY", "/community/forum-find", 1);

    // 动态发布接口
    public static API pubDynamic = new API("SERVER_DYNAMIC", "/pub_dynamic", 1);

    // 搜索
    public static API searchStatic = new API("SERVER_COMMUNITY", "/search-static", 1);
    public static API searchAssociate = new API("SERVER_COMMUNITY", "/search-associate", 1);
    public static API searchContent = new API("SERVER_COMMUNITY", "/v2/search-content", 1);
    public static API searchPhrase = new API("SERVER_COMMUNITY", "/community/search-phrase", 0);

    // 删除主题
    public static API userDelTopic = new API("SERVER_COMMUNITY", "/user_del_topic", 1);
    // 删除评论
    public static API userDelReview = new API("SERVER_COMMUNITY", "/user_del_review", 1);
    // 试用上报接口
    public static API tryReport = new API("SERVER_TRY", "/try_report", 2);
    public static API buriedPoint = new API("SERVER_COMMUNITY", "/buried_point", 1);
    public static API userTopicFollow = new API("SERVER_COMMUNITY", "/v2/user_topic_follow", 1);
    public static API userTopicFollowList = new API("SERVER_COMMUNITY", "/v2/user_topic_follow_list", 0);
    public static API userPraiseReview = new API("SERVER_COMMUNITY", "/v2/user_praise_review", 1);
    public static API userPraiseTopic = new API("SERVER_COMMUNITY", "/v2/user_praise_topic", 1);
    public static API userPraiseList = new API("SERVER_COMMUNITY", "/v2/user_praise_list_new", 0);

    public static API communityRules = new API("SERVER_COMMUNITY", "/community_rules", 2);

    public static API userSearch = new API("SERVER_FRIEND", "/usersearch", 0);
    /**
     * Uses the same server key, path and value as friendList, but is a separate instance.
     */
    public static API friendListAgain = new API("SERVER_FRIEND", "/userfriends", 1);
    public static API allCategoryForums = new API("SERVER_COMMUNITY", "/v2/all_category_forums", 0);
    public static API communityVote = new API("SERVER_COMMUNITY", "/v2/community_vote", 1);

    /**
     * Passes all three arguments straight to APIBase and adds no state of its own.
     */
    public API(String server, String url, int fileType) {
        super(server, url, fileType);
    }

    /**
     * Only the SERVER_TRY key is registered here. The other server keys used by the fields above
     * are not set by this method.
     */
    public static void applyHostConfig(Context context) {
        Map<String, String> servers = new HashMap<>();
        ConfigManager.Environment env = ConfigManager.getInstance(context).getEnvironment();
        // Any environment other than PRE_PRODUCT or TEST, including a null result, falls to the
        // last branch. The == comparisons cannot throw on null.
        if (env == ConfigManager.Environment.PRE_PRODUCT) {
            servers.put("SERVER_TRY", "http://yf-try.appdomain.example");
        } else if (env == ConfigManager.Environment.TEST) {
            servers.put("SERVER_TRY", "http://test-try.appdomain.example");
        } else {
            servers.put("SERVER_TRY", "http://try.appdomain.example");
        }
        // The one-entry map is passed to the HostConfig instance for the given context.
        HostConfig.getInstance(context).putHosts(servers);
    }

}
