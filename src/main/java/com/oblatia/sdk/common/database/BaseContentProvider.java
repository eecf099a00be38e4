/*
 * Answers content-provider calls on the database that getDaoConfig describes. The first path
 * segment of each URI names the table, and the optional query parameter "class" names the entity
 * class whose table is made before the call runs. The DbManager is looked up on the first call,
 * not in onCreate. Selection, arguments and sort order go straight to SQLiteDatabase.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the database of getDaoConfig to other components: content://authority/table, with the
 * entity class in the query parameter "class" (its table is made on first use). BaseContentResolver
 * is its client.
 */
public abstract class BaseContentProvider extends ContentProvider {

    public static final String PARAM_CLASS = "class";

    private DbManager dbManager;

    protected abstract DaoConfig getDaoConfig();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so that concurrent binder calls share one DbManager; a class name that cannot
     * be loaded reaches the caller as an IllegalArgumentException.
     */
    private synchronized SQLiteDatabase db(Uri uri) {
        if (dbManager == null) {
            dbManager = DbManager.getInstance(getDaoConfig());
        }
        SQLiteDatabase db = dbManager.getDatabase();
        String className = uri.getQueryParameter(PARAM_CLASS);
        if (className != null) {
            try {
                DbManager.createTableIfNotExist(db, Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("unknown entity " + className, e);
            }
        }
        return db;
    }

    private static String table(Uri uri) {
        // Quotes the first path segment as an identifier; a URI with no path segment throws
        // IndexOutOfBoundsException.
        return "\"" + uri.getPathSegments().get(0) + "\"";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db(uri).query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = db(uri).insert(table(uri), null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db(uri).delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db(uri).update(table(uri), values, selection, selectionArgs);
    }
}
