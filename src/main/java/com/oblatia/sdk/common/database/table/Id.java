package com.oblatia.sdk.common.database.table;

import java.lang.reflect.Field;

/**
 * The primary key column of an entity. An int or long key is given by SQLite on insert when it is
 * 0.
 */
public class Id extends Column {

    public Id(Class<?> entityType, Field field) {
        super(entityType, field);
    }

    public boolean isAutoIncrement() {
        Class<?> type = columnField.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    /** Sets the key of entity to rowId (after an insert). */
    public void setAutoIncrementId(Object entity, long rowId) {
        try {
            Class<?> type = columnField.getType();
            if (type == int.class || type == Integer.class) {
                columnField.set(entity, (int) rowId);
            } else {
                columnField.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
