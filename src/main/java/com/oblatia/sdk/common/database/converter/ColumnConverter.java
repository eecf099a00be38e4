package com.oblatia.sdk.common.database.converter;

import android.database.Cursor;

import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

/**
 * Turns a field's value into a column value and back.
 */
public interface ColumnConverter {

    Object fieldValueToDbValue(Object value);

    Object loadFromCursor(Cursor cursor, int index);

    Object fromString(String value);

    ColumnDbType getColumnDbType();
}
