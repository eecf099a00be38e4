/*
 * Converts a Boolean entity field to and from an INTEGER column: toDbValue stores true as 1 and
 * false as 0, readFromCursor treats only a stored 1 as true, and parseString reads text; null maps
 * to null both ways.
 */
package com.oblatia.sdk.common.database.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

/**
 * 数据库布尔值转换，以整数 1/0 存储
 */
public class BooleanColumnConverter implements ColumnConverter {
    @Override
    public Object fieldValueToDbValue(Object value) {
        return toDbValue((Boolean) value);
    }

    @Override
    public Object loadFromCursor(Cursor cursor, int index) {
        return readFromCursor(cursor, index);
    }

    @Override
    public Object fromString(String value) {
        return parseString(value);
    }

    public Boolean readFromCursor(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : (cursor.getInt(index) == 1);
    }

    public Boolean parseString(String value) {
        // Single-character text is true only for "1", so "0" or "t" give false; longer text goes
        // to Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
        return TextUtils.isEmpty(value) ? null : (value.length()==1? "1".equals(value)  :Boolean.valueOf(value));
    }

    public Object toDbValue(Boolean value) {
        return value == null ? null : (value ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
