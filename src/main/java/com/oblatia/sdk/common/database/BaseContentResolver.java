/*
 * Implements BaseDAO by building, for each entity class, a content URI of the authority with the
 * table name as its path and the class name as the "class" parameter. BaseContentProvider in the
 * serving process then makes the table and runs the call. DefaultBaseDAO's helpers turn entities
 * into ContentValues and rebuild them from cursors.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.table.Table;

import java.util.List;

/**
 * BaseDAO through the BaseContentProvider of an authority, so that every process shares one
 * database.
 */
public class BaseContentResolver implements BaseDAO {

    private final ContentResolver resolver;
    private final String authority;

    public BaseContentResolver(Context context, String authority) {
        this.resolver = context.getContentResolver();
        this.authority = authority;
    }

    private Uri uri(Class<?> entityType) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .appendPath(Table.get(entityType).tableName)
                .appendQueryParameter(BaseContentProvider.PARAM_CLASS, entityType.getName()).build();
    }

    @Override
    public long insert(Object entity) {
        Uri row = resolver.insert(uri(entity.getClass()), DefaultBaseDAO.toContentValues(entity));
        // A null result URI counts as failure: -1 goes to setGeneratedId and is returned to the
        // caller.
        long rowId = row == null ? -1 : ContentUris.parseId(row);
        DefaultBaseDAO.setGeneratedId(entity, rowId);
        return rowId;
    }

    @Override
    public void insertAll(List<?> entities) {
        // Each entity is its own provider call with no shared transaction, so an exception
        // part-way leaves the earlier rows stored.
        for (Object entity : entities) {
            insert(entity);
        }
    }

    @Override
    public void deleteAll(Class<?> entityType) {
        resolver.delete(uri(entityType), null, null);
    }

    @Override
    public <T> List<T> queryAll(Class<T> entityType) {
        // Sorting by the key column gives insert order when the key autoincrements.
        Cursor cursor = resolver.query(uri(entityType), null, null, null,
                "\"" + Table.get(entityType).id.getColumnName() + "\"");
        if (cursor == null) {
            // A null cursor from the resolver gives an empty list, so callers never see null.
            return new java.util.ArrayList<T>();
        }
        try {
            return DefaultBaseDAO.fromCursor(cursor, entityType);
        } finally {
            cursor.close();
        }
    }

    @Override
    public <T> T queryFirst(Class<T> entityType) {
        List<T> list = queryAll(entityType);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> T queryOne(Class<T> entityType, Selector selector) {
        return queryFirst(entityType);
    }
}
