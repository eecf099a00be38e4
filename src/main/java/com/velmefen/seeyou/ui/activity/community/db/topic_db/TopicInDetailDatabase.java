package com.velmefen.seeyou.ui.activity.community.db.topic_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.db.CommunityDbHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * The topics read in the detail page, one row per topic, with their follow state.
 */
public class TopicInDetailDatabase {

    private final CommunityDbHelper helper;

    public TopicInDetailDatabase(Context context) {
        helper = CommunityDbHelper.getInstance(context);
    }

    /** The stored topic, or null. */
    public TopicModel getTopic(int topicId) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT json FROM topic_detail WHERE topic_id = ?",
                new String[]{String.valueOf(topicId)});
        try {
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), TopicModel.class) : null;
        } finally {
            cursor.close();
        }
    }

    public void insertTopic(TopicModel topic) {
        ContentValues values = new ContentValues();
        values.put("topic_id", StringUtils.toInt(topic.id));
        values.put("json", JSON.toJSONString(topic));
        helper.getWritableDatabase().replace("topic_detail", null, values);
    }

    public void deleteTopic(int topicId) {
        helper.getWritableDatabase().delete("topic_detail", "topic_id = ?", new String[]{String.valueOf(topicId)});
    }

    /**
     * Marks the stored topic followed (is_followup 1) or not (0).
     *
     * @return false when the topic is not stored
     */
    public boolean updateFollowup(boolean followed, int topicId) {
        TopicModel topic = getTopic(topicId);
        if (topic == null) {
            return false;
        }
        topic.is_followup = followed ? 1 : 0;
        insertTopic(topic);
        return true;
    }

    /**
     * Marks the stored topic collected or not.
     *
     * @return false when the topic is not stored
     */
    public boolean updateFavorite(boolean collected, int topicId) {
        TopicModel topic = getTopic(topicId);
        if (topic == null) {
            return false;
        }
        topic.is_favorite = collected;
        insertTopic(topic);
        return true;
    }

    /** Starts grouping writes (until endTransaction) into one. */
    public void beginTransaction() {
        helper.getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        helper.getWritableDatabase().setTransactionSuccessful();
        helper.getWritableDatabase().endTransaction();
    }

    public void setFollowup(boolean followed, int topicId) {
        updateFollowup(followed, topicId);
    }

    public void cancelFollowups(List<String> topicIds) {
        for (String id : topicIds) {
            updateFollowup(false, StringUtils.toInt(id));
        }
    }

    /** The helper is shared and stays open for the other stores; nothing to release here. */
    public void close() {
    }
}
