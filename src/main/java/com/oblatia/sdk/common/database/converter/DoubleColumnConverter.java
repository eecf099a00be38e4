/*
 * Converts a Double entity field for a REAL column. fieldValueToDbValue casts and passes the value
 * through unchanged, and loadFromCursor gives null for an SQL NULL, otherwise the cursor's double.
 */
package com.oblatia.sdk.common.database.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

public class DoubleColumnConverter implements ColumnConverter {
    @Override
    public Object fieldValueToDbValue(Object value) {
        return toDbValue((Double) value);
    }

    @Override
    public Object loadFromCursor(Cursor cursor, int index) {
        return readFromCursor(cursor, index);
    }

    @Override
    public Object fromString(String value) {
        return parseString(value);
    }

    public Double readFromCursor(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    public Double parseString(String value) {
        // Null or empty text gives null; other text goes to Double.valueOf, which throws
        // NumberFormatException for text like "abc".
        return TextUtils.isEmpty(value) ? null : Double.valueOf(value);
    }

    public Object toDbValue(Double value) {
        return value;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.REAL;
    }
}
