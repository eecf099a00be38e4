package com.oblatia.sdk.common.database.table;

import android.database.Cursor;

import com.oblatia.sdk.common.database.converter.ColumnConverter;
import com.oblatia.sdk.common.database.converter.ColumnConverterFactory;
import com.oblatia.sdk.common.database.sqlite.ColumnDbType;

import java.lang.reflect.Field;

/**
 * One field of an entity and its column, named like the field.
 */
public class Column {

    protected final Field columnField;
    protected final ColumnConverter converter;
    /** Written by an insert. */
    public boolean savable = true;
    /** Written by an update. */
    public boolean updatable = true;

    public Column(Class<?> entityType, Field field) {
        this.columnField = field;
        this.columnField.setAccessible(true);
        this.converter = ColumnConverterFactory.getColumnConverter(field.getType());
    }

    public String getColumnName() {
        return columnField.getName();
    }

    public Field getColumnField() {
        return columnField;
    }

    public ColumnDbType getColumnDbType() {
        return converter.getColumnDbType();
    }

    /** The column value of this field in entity. */
    public Object getColumnValue(Object entity) {
        try {
            return converter.fieldValueToDbValue(columnField.get(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets this field of entity from the cursor's column index; a NULL leaves a primitive field as it is. */
    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        Object value = converter.loadFromCursor(cursor, index);
        if (value == null && columnField.getType().isPrimitive()) {
            return;
        }
        try {
            columnField.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
