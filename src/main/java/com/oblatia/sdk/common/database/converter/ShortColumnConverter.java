/*
 * Converts a Short entity field for an INTEGER column. fieldValueToDbValue casts and passes the
 * value through unchanged, and loadFromCursor gives null for an SQL NULL, otherwise the cursor's
 * short.
 */
package com.oblatia.sdk.common.database.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

public class ShortColumnConverter implements ColumnConverter {
    @Override
    public Object fieldValueToDbValue(Object value) {
        return toDbValue((Short) value);
    }

    @Override
    public Object loadFromCursor(Cursor cursor, int index) {
        return readFromCursor(cursor, index);
    }

    @Override
    public Object fromString(String value) {
        return parseString(value);
    }

    public Short readFromCursor(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index);
    }

    public Short parseString(String value) {
        // Null or empty text gives null; Short.valueOf throws NumberFormatException for text
        // outside the short range, such as "40000".
        return TextUtils.isEmpty(value) ? null : Short.valueOf(value);
    }

    public Object toDbValue(Short value) {
        return value;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
