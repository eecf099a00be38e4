package com.oblatia.sdk.common.database.table;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of an entity class: its name, key and other columns.
 */
public class Table {

    private static final ConcurrentHashMap<String, Table> tables = new ConcurrentHashMap<String, Table>();

    public final String tableName;
    public final Id id;
    /** The columns other than the key, by name. */
    public final HashMap<String, Column> columnMap;

    private Table(Class<?> entityType) {
        tableName = TableUtils.getTableName(entityType);
        id = TableUtils.findId(entityType, entityType.getName());
        columnMap = TableUtils.getColumnMap(entityType);
    }

    /** The table of entityType; it throws when the class has no key field. */
    public static Table get(Class<?> entityType) {
        Table table = tables.get(entityType.getName());
        if (table == null) {
            table = new Table(entityType);
            tables.putIfAbsent(entityType.getName(), table);
        }
        return table;
    }
}
