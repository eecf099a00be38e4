/*
 * Maps entity objects to rows of a SQLite table, one table per entity class, and maps rows back to
 * entities. It reads the reflected Table of the class, which holds the table name, the key Id and
 * the other Columns. Each public operation first makes sure the table exists through
 * DbManager.createTableIfNotExist, then runs a plain SQLiteDatabase call with the table name in
 * double quotes. Writes build values with toContentValues and copy the new row id back with
 * setGeneratedId. Reads turn each cursor row into an entity with fromCursor.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.table.Column;
import com.oblatia.sdk.common.database.table.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseDAO on a SQLite database, through the entity's Table and the column converters.
 */
public class DefaultBaseDAO implements BaseDAO {

    private final SQLiteDatabase db;

    public DefaultBaseDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public long insert(Object entity) {
        Table table = Table.get(entity.getClass());
        // Creating the table here means the first insert of a new entity type needs no setup;
        // Table.get on the line above already throws if the class has no key field.
        DbManager.createTableIfNotExist(db, entity.getClass());
        long rowId = db.insert("\"" + table.tableName + "\"", null, toContentValues(entity));
        setGeneratedId(entity, rowId);
        return rowId;
    }

    @Override
    public void insertAll(List<?> entities) {
        // The whole list commits once. If any insert throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll(Class<?> entityType) {
        DbManager.createTableIfNotExist(db, entityType);
        db.delete("\"" + Table.get(entityType).tableName + "\"", null, null);
    }

    @Override
    public <T> List<T> queryAll(Class<T> entityType) {
        return query(entityType, null);
    }

    @Override
    public <T> T queryFirst(Class<T> entityType) {
        // The limit "1" together with the key ordering in query gives the row with the smallest
        // key, or null on an empty table.
        List<T> list = query(entityType, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> T queryOne(Class<T> entityType, Selector selector) {
        return queryFirst(entityType);
    }

    private <T> List<T> query(Class<T> entityType, String limit) {
        DbManager.createTableIfNotExist(db, entityType);
        Table table = Table.get(entityType);
        // Ordering by the quoted key column keeps the order stable, and a null limit reads every
        // row.
        Cursor cursor = db.query("\"" + table.tableName + "\"", null, null, null, null, null,
                "\"" + table.id.getColumnName() + "\"", limit);
        try {
            return fromCursor(cursor, entityType);
        } finally {
            cursor.close();
        }
    }

    /** The savable columns of entity; an int or long key of 0 is left out so that SQLite gives one. */
    static ContentValues toContentValues(Object entity) {
        Table table = Table.get(entity.getClass());
        ContentValues values = new ContentValues();
        Object id = table.id.getColumnValue(entity);
        // Example: a long key of 0 is left out, a key of 7 is written as 7, and a null Integer key
        // is written as NULL.
        if (!(table.id.isAutoIncrement() && id != null && ((Number) id).longValue() == 0)) {
            put(values, table.id.getColumnName(), id);
        }
        for (Column column : table.columnMap.values()) {
            if (column.savable) {
                put(values, column.getColumnName(), column.getColumnValue(entity));
            }
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else {
            // Any other type is stored as its toString text.
            values.put(key, value.toString());
        }
    }

    static void setGeneratedId(Object entity, long rowId) {
        Table table = Table.get(entity.getClass());
        // db.insert reports a failed row as -1 rather than throwing, so the key is left alone
        // then. An int key gets the row id narrowed to int, and a key of another type is never
        // written.
        if (rowId != -1 && table.id.isAutoIncrement()) {
            table.id.setAutoIncrementId(entity, rowId);
        }
    }

    /** One entity per row; each needs a no-argument constructor. */
    static <T> List<T> fromCursor(Cursor cursor, Class<T> entityType) {
        Table table = Table.get(entityType);
        List<T> list = new ArrayList<T>();
        while (cursor.moveToNext()) {
            try {
                // A class with no no-argument constructor fails here and surfaces as
                // IllegalStateException. setAccessible lets a private constructor work.
                java.lang.reflect.Constructor<T> ctor = entityType.getDeclaredConstructor();
                ctor.setAccessible(true);
                T entity = ctor.newInstance();
                // A field whose column is absent from the cursor (index -1) keeps the value the
                // constructor gave it.
                int idIndex = cursor.getColumnIndex(table.id.getColumnName());
                if (idIndex >= 0) {
                    table.id.setValueFromCursor(entity, cursor, idIndex);
                }
                for (Column column : table.columnMap.values()) {
                    int index = cursor.getColumnIndex(column.getColumnName());
                    if (index >= 0) {
                        column.setValueFromCursor(entity, cursor, index);
                    }
                }
                list.add(entity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + entityType.getName(), e);
            }
        }
        return list;
    }
}
