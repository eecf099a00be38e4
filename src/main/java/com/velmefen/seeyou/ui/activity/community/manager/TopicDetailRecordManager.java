/*
 * Keeps saved reading positions of topic pages in topic_detail_record, keyed by topic and user,
 * with the record as fastjson text. getRecord reads a position, deleteRecord removes it and
 * saveRecord adds it.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.db.CommunityDbHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecordDO;

/**
 * Where each user left each topic's detail page.
 */
public class TopicDetailRecordManager {

    private final CommunityDbHelper helper;

    public TopicDetailRecordManager(Context context) {
        helper = CommunityDbHelper.getInstance(context);
    }

    /** The record, or null. */
    public TopicDetailRecordDO getRecord(int topicId, int userId) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT json FROM topic_detail_record WHERE topic_id = ? AND user_id = ?",
                new String[]{String.valueOf(topicId), String.valueOf(userId)});
        try {
            // moveToFirst is false when nothing matches, which gives null; if several rows share
            // the pair, only the first the query yields is parsed.
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), TopicDetailRecordDO.class) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteRecord(int topicId, long userId) {
        helper.getWritableDatabase().delete("topic_detail_record", "topic_id = ? AND user_id = ?",
                new String[]{String.valueOf(topicId), String.valueOf(userId)});
    }

    public void saveRecord(TopicDetailRecordDO record) {
        ContentValues values = new ContentValues();
        values.put("topic_id", record.getTopicId());
        values.put("user_id", record.userId);
        values.put("json", JSON.toJSONString(record));
        // This is a plain insert, so an earlier row for the same topic and user stays; running
        // deleteRecord first keeps a single row per pair.
        helper.getWritableDatabase().insert("topic_detail_record", null, values);
    }
}
