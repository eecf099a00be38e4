/*
 * Stores the chunks of downloads in the table thread_info of database dl.db. Each chunk is one row
 * keyed by its id and grouped by base_url. A single instance comes from getInstance, and every
 * method synchronizes on it, so only one database call runs at a time. A chunk must be written by
 * insertThreadInfo before updateThreadInfo can move its start. getThreadInfos rebuilds the saved
 * chunks, and delete drops all of them for one download.
 */
package com.oblatia.sdk.common.download.bizs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblatia.sdk.common.download.entities.ThreadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chunks of unfinished downloads, kept in SQLite so a download can resume.
 */
public class DBManager {

    private static final String TABLE = "thread_info";
    private static DBManager instance;

    private final SQLiteOpenHelper helper;

    private DBManager(Context context) {
        // The application context lets the singleton outlive any Activity it was first given.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "dl.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created.
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, base_url TEXT, real_url TEXT,"
                        + " file TEXT, start INTEGER, end INTEGER, ip TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public synchronized void insertThreadInfo(ThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("base_url", info.baseUrl);
        values.put("real_url", info.realUrl);
        values.put("file", info.dlLocalFile.getAbsolutePath());
        values.put("start", info.start);
        values.put("end", info.end);
        values.put("ip", info.ip);
        // With REPLACE, inserting a chunk whose id already exists overwrites that whole row
        // instead of failing.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Saves the chunk's start (the next byte to fetch). */
    public synchronized void updateThreadInfo(ThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("start", info.start);
        // Only start changes. If no row has this id, nothing is written and no error is raised.
        helper.getWritableDatabase().update(TABLE, values, "id=?", new String[]{info.id});
    }

    /** The saved chunks of the download baseUrl, in order of their start. */
    public synchronized List<ThreadInfo> getThreadInfos(String baseUrl) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        // Ascending start returns the chunks in file order, for example starts 0, 500 and 1000.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "base_url=?", new String[]{baseUrl},
                null, null, "start");
        try {
            while (c.moveToNext()) {
                // Arguments follow the ThreadInfo constructor order: file, base_url, real_url,
                // start, end, id, ip. start and end are read as int.
                list.add(new ThreadInfo(new File(c.getString(c.getColumnIndex("file"))),
                        c.getString(c.getColumnIndex("base_url")), c.getString(c.getColumnIndex("real_url")),
                        c.getInt(c.getColumnIndex("start")), c.getInt(c.getColumnIndex("end")),
                        c.getString(c.getColumnIndex("id")), c.getString(c.getColumnIndex("ip"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Forgets every chunk of the download baseUrl. */
    public synchronized void delete(String baseUrl) {
        helper.getWritableDatabase().delete(TABLE, "base_url=?", new String[]{baseUrl});
    }
}
