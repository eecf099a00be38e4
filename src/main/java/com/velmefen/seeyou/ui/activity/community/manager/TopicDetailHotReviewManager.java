/*
 * Caches each topic's hot reviews in the topic_detail_hot_review table, one row per review, with
 * the review kept as fastjson text. insertHotReviews adds a batch in one transaction,
 * getHotReviews rebuilds a topic's list in insertion order, and deleteHotReviews drops a topic's
 * rows. Inserting removes nothing, so deleting a topic's rows before writing them again keeps it
 * from collecting duplicates.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.ui.activity.community.db.CommunityDbHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailHotReviewDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot reviews of each topic, kept for reopening its page offline.
 */
public class TopicDetailHotReviewManager {

    private final CommunityDbHelper helper;

    public TopicDetailHotReviewManager(Context context) {
        helper = CommunityDbHelper.getInstance(context);
    }

    public List<TopicDetailHotReviewDO> getHotReviews(int topicId) {
        List<TopicDetailHotReviewDO> list = new ArrayList<TopicDetailHotReviewDO>();
        // Ordering by rowid returns the reviews in the order insertHotReviews wrote them. user_id
        // is stored but not filtered on, so rows saved for every user come back together.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT json FROM topic_detail_hot_review WHERE topic_id = ? ORDER BY rowid",
                new String[]{String.valueOf(topicId)});
        try {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), TopicDetailHotReviewDO.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insertHotReviews(List<TopicDetailHotReviewDO> reviews) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the batch: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and none of the batch is kept.
        db.beginTransaction();
        try {
            for (TopicDetailHotReviewDO review : reviews) {
                ContentValues values = new ContentValues();
                values.put("topic_id", StringUtils.toInt(review.topic_id));
                values.put("user_id", review.userId);
                values.put("json", JSON.toJSONString(review));
                db.insert("topic_detail_hot_review", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteHotReviews(int topicId) {
        helper.getWritableDatabase().delete("topic_detail_hot_review", "topic_id = ?", new String[]{String.valueOf(topicId)});
    }
}
