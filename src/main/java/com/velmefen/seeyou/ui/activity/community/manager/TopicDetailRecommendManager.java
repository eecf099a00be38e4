/*
 * Caches the rows recommended on each topic's page in topic_detail_recommend. Each row stores the
 * page's topic id, the user id, the recommended row's own id and the row as fastjson text. Rows
 * are read back per page in insertion order and rebuilt with their stored user id. The three
 * deletes cut by page and user, by whole page, or by recommended id across all pages.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.db.CommunityDbHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows recommended under each topic, per user, kept for reopening the page offline.
 */
public class TopicDetailRecommendManager {

    private final CommunityDbHelper helper;

    public TopicDetailRecommendManager(Context context) {
        helper = CommunityDbHelper.getInstance(context);
    }

    /** The rows kept for a topic's page, in their order. */
    public List<TopicDetailRecommendDO> getRecommends(String topicId) {
        List<TopicDetailRecommendDO> list = new ArrayList<TopicDetailRecommendDO>();
        // There is no user filter here, so rows saved for every user of the page return together.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT user_id, json FROM topic_detail_recommend WHERE topic_id = ? ORDER BY rowid",
                new String[]{topicId});
        try {
            while (cursor.moveToNext()) {
                list.add(new TopicDetailRecommendDO(JSON.parseObject(cursor.getString(1), TopicRecommendModel.class),
                        cursor.getInt(0), topicId));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insertRecommends(List<TopicDetailRecommendDO> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A throw mid-batch leaves the whole batch unwritten, since endTransaction rolls back when
        // setTransactionSuccessful was not reached.
        db.beginTransaction();
        try {
            for (TopicDetailRecommendDO item : list) {
                ContentValues values = new ContentValues();
                values.put("topic_id", item.topicId);
                values.put("user_id", item.userId);
                // A null recommend is stored with an empty recommend_id, so only
                // deleteByTopicId("") would match it.
                values.put("recommend_id", item.recommend == null ? "" : item.recommend.id);
                values.put("json", JSON.toJSONString(item.recommend));
                db.insert("topic_detail_recommend", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The rows of a topic's page kept for one user. */
    public void deleteRecommends(String topicId, long userId) {
        helper.getWritableDatabase().delete("topic_detail_recommend", "topic_id = ? AND user_id = ?",
                new String[]{topicId, String.valueOf(userId)});
    }

    /** Every row kept for a topic's page. */
    public void deleteBySaveId(String topicId) {
        helper.getWritableDatabase().delete("topic_detail_recommend", "topic_id = ?", new String[]{topicId});
    }

    /** Every row, under any topic, that recommends this topic. */
    public void deleteByTopicId(String topicId) {
        // This matches recommend_id, not topic_id: deleteByTopicId("42") clears the row pointing
        // at topic 42 from the pages of topics 7 and 9 alike, yet keeps the rows shown on topic
        // 42's own page.
        helper.getWritableDatabase().delete("topic_detail_recommend", "recommend_id = ?", new String[]{topicId});
    }
}
