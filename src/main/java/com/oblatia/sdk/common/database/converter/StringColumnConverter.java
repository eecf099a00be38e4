/*
 * Maps String fields to TEXT columns unchanged in both directions.
 */
package com.oblatia.sdk.common.database.converter;

import android.database.Cursor;

import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

/**
 * String fields are stored as TEXT; null stays null.
 */
public class StringColumnConverter implements ColumnConverter {
    @Override
    public Object fieldValueToDbValue(Object value) {
        return value;
    }

    @Override
    public Object loadFromCursor(Cursor cursor, int index) {
        // The NULL check comes before the read, so a NULL cell always comes back as null.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Object fromString(String value) {
        return value;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.TEXT;
    }
}
