package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityBlockHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.supportlib.BeanManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What the community keeps on the device between requests, as JSON in its own preferences
 * (community_cache), per user where it depends on the user: circle homes, the joined and
 * recommended circles, the feed's first page, the search home, the topics whose push messages
 * are off, and each circle's first topics. The pinned ads of the circle shown last are held in
 * memory until release().
 */
public class CommunityCacheManager {

    private static final String PREFS = "community_cache";
    /** the only tab whose topics are kept (all topics, by review date) */
    private static final int TOPIC_LIST_TYPE_ALL = 1;

    private static CommunityCacheManager instance;

    private final List<Object> topAdModels = new ArrayList<Object>();
    private final List<TopicModel> topAdTopics = new ArrayList<TopicModel>();

    public static synchronized CommunityCacheManager getInstance() {
        if (instance == null) {
            instance = new CommunityCacheManager();
        }
        return instance;
    }

    private CommunityCacheManager() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String userKey(Context context, String key) {
        return key + "_" + BeanManager.getInstance().getUserId(context);
    }

    private synchronized void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, value == null ? null : JSON.toJSONString(value)).commit();
    }

    private synchronized <T> T get(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        try {
            return json == null ? null : JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized <T> List<T> getList(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        List<T> list = null;
        try {
            list = json == null ? null : JSON.parseArray(json, type);
        } catch (Exception ignored) {
        }
        return list == null ? new ArrayList<T>() : list;
    }

    // ------------------------------------------------------------------ circles

    /** The circle's home last loaded by this user, or null. */
    public CommunityBlockHomeModel getBlockHome(Context context, int blockId) {
        return get(context, userKey(context, "block_home_" + blockId), CommunityBlockHomeModel.class);
    }

    public void saveBlockHome(Context context, int blockId, CommunityBlockHomeModel model) {
        put(context, userKey(context, "block_home_" + blockId), model);
    }

    /** The circles the user joined (empty when none are known). */
    public List<BlockModel> getJoinedForums(Context context) {
        return getList(context, userKey(context, "joined_forums"), BlockModel.class);
    }

    public void saveJoinedForums(Context context, List<BlockModel> forums) {
        put(context, userKey(context, "joined_forums"), forums);
    }

    /** Adds a circle (null is ignored) to the joined ones, once. */
    public synchronized void addJoinedForum(Context context, BlockModel block) {
        if (block == null) {
            return;
        }
        List<BlockModel> forums = getJoinedForums(context);
        for (BlockModel forum : forums) {
            if (forum.id == block.id) {
                return;
            }
        }
        block.is_joined = true;
        forums.add(block);
        saveJoinedForums(context, forums);
    }

    public synchronized void removeJoinedForum(Context context, int blockId) {
        List<BlockModel> forums = getJoinedForums(context);
        List<BlockModel> kept = new ArrayList<BlockModel>();
        for (BlockModel forum : forums) {
            if (forum.id != blockId) {
                kept.add(forum);
            }
        }
        saveJoinedForums(context, kept);
    }

    public List<BlockModel> getRecommendForums(Context context) {
        return getList(context, userKey(context, "recommend_forums"), BlockModel.class);
    }

    public void saveRecommendForums(Context context, List<BlockModel> forums) {
        put(context, userKey(context, "recommend_forums"), forums);
    }

    // ------------------------------------------------------------------ feed

    public ModeCommunityHomeModel getModeCommunityHome(Context context) {
        return get(context, userKey(context, "mode_community_home"), ModeCommunityHomeModel.class);
    }

    public void saveModeCommunityHome(Context context, ModeCommunityHomeModel model) {
        put(context, userKey(context, "mode_community_home"), model);
    }

    // ------------------------------------------------------------------ search

    /** The search home last loaded, or null. */
    public SearchCircleHomeModel getSearchCircleHome(Context context) {
        String json = prefs(context).getString("search_circle_home", null);
        try {
            return json == null ? null : new SearchCircleHomeModel(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void saveSearchCircleHome(Context context, SearchCircleHomeModel model) {
        prefs(context).edit().putString("search_circle_home", model.toJson()).commit();
    }

    /**
     * What the search home was loaded for (when, and the user's state then), so the screen can
     * tell whether it must load it again.
     */
    public synchronized void saveSearchCircleHomeState(Context context, Calendar loadedAt, int territoryDay,
                                                       String babyoutDate, Calendar yuchanTime, int userId) {
        prefs(context).edit()
                .putLong("search_circle_home_time", loadedAt.getTimeInMillis())
                .putInt("search_circle_home_territory_day", territoryDay)
                .putString("search_circle_home_babyout", babyoutDate)
                .putLong("search_circle_home_yuchan", yuchanTime == null ? 0 : yuchanTime.getTimeInMillis())
                .putInt("search_circle_home_user", userId)
                .commit();
    }

    /** Puts a searched keyword first in the recent keywords (ten at most, no repeats). */
    public synchronized void saveSearchKeyword(Context context, String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        List<String> keywords = getList(context, "search_keywords", String.class);
        keywords.remove(keyword);
        keywords.add(0, keyword);
        while (keywords.size() > 10) {
            keywords.remove(keywords.size() - 1);
        }
        put(context, "search_keywords", keywords);
    }

    // ------------------------------------------------------------------ push

    public void saveTopicPushBlacklist(Context context, List<String> topicIds) {
        put(context, userKey(context, "topic_push_blacklist"), topicIds);
    }

    public synchronized void addTopicPushBlacklist(Context context, int topicId) {
        List<String> ids = getList(context, userKey(context, "topic_push_blacklist"), String.class);
        if (!ids.contains(String.valueOf(topicId))) {
            ids.add(String.valueOf(topicId));
        }
        saveTopicPushBlacklist(context, ids);
    }

    public synchronized void removeTopicPushBlacklist(Context context, int topicId) {
        List<String> ids = getList(context, userKey(context, "topic_push_blacklist"), String.class);
        ids.remove(String.valueOf(topicId));
        saveTopicPushBlacklist(context, ids);
    }

    /** Whether the user turned off the topic's push messages. */
    public boolean isTopicPushClosed(Context context, int topicId) {
        return getList(context, userKey(context, "topic_push_blacklist"), String.class).contains(String.valueOf(topicId));
    }

    // ------------------------------------------------------------------ topic lists

    /**
     * The kept topics of a circle's tab (1 all, 2 new, 3 elite, 4 help); only the "all" tab is
     * kept, the others are always empty.
     */
    public List<TopicModel> getTopicList(String blockId, int type) {
        Context context = BeanManager.getInstance().getContext();
        if (type != TOPIC_LIST_TYPE_ALL) {
            return new ArrayList<TopicModel>();
        }
        return getList(context, userKey(context, "topic_list_" + blockId), TopicModel.class);
    }

    /** Adds a page to the kept topics of the circle's "all" tab. */
    public synchronized void saveTopicList(List<TopicModel> topics, int blockId) {
        Context context = BeanManager.getInstance().getContext();
        List<TopicModel> kept = getTopicList(String.valueOf(blockId), TOPIC_LIST_TYPE_ALL);
        kept.addAll(topics);
        put(context, userKey(context, "topic_list_" + blockId), kept);
    }

    public synchronized void clearTopicList(String blockId) {
        Context context = BeanManager.getInstance().getContext();
        prefs(context).edit().remove(userKey(context, "topic_list_" + blockId)).commit();
    }

    // ------------------------------------------------------------------ pinned ads (memory)

    /** The pinned ads of the circle shown. */
    public synchronized void cacheTopAdModels(List<?> ads) {
        topAdModels.clear();
        topAdModels.addAll(ads);
    }

    /** The pinned ad rows (topics carrying an ad) of the circle shown. */
    public synchronized void cacheTopAdTopics(List<TopicModel> topics) {
        topAdTopics.clear();
        topAdTopics.addAll(topics);
    }

    /** Drops what is held in memory. */
    public synchronized void release() {
        topAdModels.clear();
        topAdTopics.clear();
    }
}
