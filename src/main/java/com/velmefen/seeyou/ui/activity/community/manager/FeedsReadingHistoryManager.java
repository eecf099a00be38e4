/*
 * Keeps a reading history of feed items in the feeds_reading_history table of the community
 * database, keyed by topic and type. getAll loads every row, delete removes the row of one topic
 * and type, and saveOrUpdate updates that row first and inserts only when none matched.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmefen.seeyou.ui.activity.community.db.CommunityDbHelper;
import com.velmefen.seeyou.ui.activity.community.model.FeedsReadingHistoryDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed items the user opened (one row per topic and type).
 */
public class FeedsReadingHistoryManager {

    private final CommunityDbHelper helper;

    public FeedsReadingHistoryManager(Context context) {
        helper = CommunityDbHelper.getInstance(context);
    }

    public List<FeedsReadingHistoryDO> getAll() {
        List<FeedsReadingHistoryDO> list = new ArrayList<FeedsReadingHistoryDO>();
        // Columns are read by position below (0 topic_id to 3 last_time), so this SELECT order
        // must match those getters.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT topic_id, type, user_id, last_time FROM feeds_reading_history", null);
        try {
            while (cursor.moveToNext()) {
                FeedsReadingHistoryDO history = new FeedsReadingHistoryDO();
                history.topicId = cursor.getInt(0);
                history.type = cursor.getInt(1);
                history.userId = cursor.getInt(2);
                history.lastTime = cursor.getLong(3);
                list.add(history);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    public void delete(int topicId, int type) {
        // If no row has this topic and type, nothing is deleted.
        helper.getWritableDatabase().delete("feeds_reading_history", "topic_id = ? AND type = ?",
                new String[]{String.valueOf(topicId), String.valueOf(type)});
    }

    /** Inserts the record, or refreshes the one of the same topic and type. */
    public void saveOrUpdate(FeedsReadingHistoryDO history) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("topic_id", history.topicId);
        values.put("type", history.type);
        values.put("user_id", history.userId);
        values.put("last_time", history.lastTime);
        int updated = db.update("feeds_reading_history", values, "topic_id = ? AND type = ?",
                new String[]{String.valueOf(history.topicId), String.valueOf(history.type)});
        // update returns the count of rows changed; saving topic 12, type 1 twice gives 0 the
        // first time (insert) and 1 the second (no insert).
        if (updated == 0) {
            db.insert("feeds_reading_history", null, values);
        }
    }
}
