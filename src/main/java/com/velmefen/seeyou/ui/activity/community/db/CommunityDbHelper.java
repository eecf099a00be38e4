package com.velmefen.seeyou.ui.activity.community.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The community's local database (community.db): topics read in detail, their cached reviews,
 * the reading history of the feed and what the detail page keeps of each topic (record,
 * recommended rows, hot reviews). Rows are kept per user where the user matters; most carry the
 * model as JSON.
 */
public class CommunityDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "community.db";
    private static final int DB_VERSION = 1;

    private static CommunityDbHelper instance;

    public static synchronized CommunityDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CommunityDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private CommunityDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE topic_detail (topic_id INTEGER PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE topic_comment (topic_id INTEGER, review_id INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE topic_comment_louzhu (topic_id INTEGER, review_id INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE feeds_reading_history (topic_id INTEGER, type INTEGER, user_id INTEGER, last_time INTEGER)");
        db.execSQL("CREATE TABLE topic_detail_record (topic_id INTEGER, user_id INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE topic_detail_recommend (topic_id TEXT, user_id INTEGER, recommend_id TEXT, json TEXT)");
        db.execSQL("CREATE TABLE topic_detail_hot_review (topic_id INTEGER, user_id INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
