/*
 * Converts an Integer entity field for an INTEGER column. fieldValueToDbValue casts and passes the
 * value through unchanged, and loadFromCursor gives null for an SQL NULL, otherwise the cursor's
 * int.
 */
package com.oblatia.sdk.common.database.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

public class IntegerColumnConverter implements ColumnConverter {
    @Override
    public Object fieldValueToDbValue(Object value) {
        return toDbValue((Integer) value);
    }

    @Override
    public Object loadFromCursor(Cursor cursor, int index) {
        return readFromCursor(cursor, index);
    }

    @Override
    public Object fromString(String value) {
        return parseString(value);
    }

    public Integer readFromCursor(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    public Integer parseString(String value) {
        // Null or empty text gives null; Integer.valueOf throws NumberFormatException for
        // non-integer text such as "12.5" or values beyond the int range.
        return TextUtils.isEmpty(value) ? null : Integer.valueOf(value);
    }

    public Object toDbValue(Integer value) {
        return value;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
