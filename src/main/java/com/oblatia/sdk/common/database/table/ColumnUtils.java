package com.oblatia.sdk.common.database.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Field rules of the table mapping.
 */
public class ColumnUtils {

    private ColumnUtils() {
    }

    /** Transient and compiler-made fields are not columns. */
    public static boolean isIgnored(Field field) {
        return Modifier.isTransient(field.getModifiers()) || field.isSynthetic();
    }
}
