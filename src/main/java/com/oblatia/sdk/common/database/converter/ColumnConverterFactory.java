package com.oblatia.sdk.common.database.converter;

import java.util.HashMap;
import java.util.Map;

/**
 * The converter for each field type that can be a column: the boxed and primitive numbers and
 * booleans, and String.
 */
public class ColumnConverterFactory {

    private static final Map<Class<?>, ColumnConverter> converters = new HashMap<Class<?>, ColumnConverter>();

    static {
        put(new BooleanColumnConverter(), Boolean.class, boolean.class);
        put(new DoubleColumnConverter(), Double.class, double.class);
        put(new FloatColumnConverter(), Float.class, float.class);
        put(new IntegerColumnConverter(), Integer.class, int.class);
        put(new LongColumnConverter(), Long.class, long.class);
        put(new ShortColumnConverter(), Short.class, short.class);
        put(new StringColumnConverter(), String.class);
    }

    private ColumnConverterFactory() {
    }

    private static void put(ColumnConverter converter, Class<?>... types) {
        for (Class<?> type : types) {
            converters.put(type, converter);
        }
    }

    /** The converter for type, or null when such a field cannot be a column. */
    public static ColumnConverter getColumnConverter(Class<?> type) {
        return converters.get(type);
    }

    public static boolean isSupported(Class<?> type) {
        return converters.containsKey(type);
    }
}
