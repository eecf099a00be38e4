package com.velmefen.seeyou.ui.activity.community.db.topic_comment_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.db.CommunityDbHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews of a topic last shown under the "all" filter, kept so the detail page can reopen
 * where the user left it.
 */
public class TopicCommentDatabase {

    private final CommunityDbHelper helper;

    public TopicCommentDatabase(Context context) {
        helper = CommunityDbHelper.getInstance(context);
    }

    protected String table() {
        return "topic_comment";
    }

    /** The topic's reviews in the order they were stored. */
    public List<TopicCommentModel> getComments(int topicId) {
        List<TopicCommentModel> list = new ArrayList<TopicCommentModel>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT json FROM " + table() + " WHERE topic_id = ? ORDER BY rowid",
                new String[]{String.valueOf(topicId)});
        try {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), TopicCommentModel.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insertComments(List<TopicCommentModel> comments) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (TopicCommentModel comment : comments) {
                ContentValues values = new ContentValues();
                values.put("topic_id", StringUtils.toInt(comment.topic_id));
                values.put("review_id", StringUtils.toInt(comment.id));
                values.put("json", JSON.toJSONString(comment));
                db.insert(table(), null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteComments(int topicId) {
        helper.getWritableDatabase().delete(table(), "topic_id = ?", new String[]{String.valueOf(topicId)});
    }

    /** Removes one review (e.g. after it was deleted). */
    public void removeComments(int reviewId) {
        helper.getWritableDatabase().delete(table(), "review_id = ?", new String[]{String.valueOf(reviewId)});
    }

    /** The helper is shared and stays open for the other stores; nothing to release here. */
    public void close() {
    }
}
