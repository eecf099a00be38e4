/*
 * Converts a Long entity field for an INTEGER column. fieldValueToDbValue casts and passes the
 * value through unchanged, and loadFromCursor gives null for an SQL NULL, otherwise the cursor's
 * long.
 */
package com.oblatia.sdk.common.database.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

public class LongColumnConverter implements ColumnConverter {
    @Override
    public Object fieldValueToDbValue(Object value) {
        return toDbValue((Long) value);
    }

    @Override
    public Object loadFromCursor(Cursor cursor, int index) {
        return readFromCursor(cursor, index);
    }

    @Override
    public Object fromString(String value) {
        return parseString(value);
    }

    public Long readFromCursor(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public Long parseString(String value) {
        // Null or empty text gives null; Long.valueOf throws NumberFormatException for non-integer
        // text such as "12.5" or "abc".
        return TextUtils.isEmpty(value) ? null : Long.valueOf(value);
    }

    public Object toDbValue(Long value) {
        return value;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
