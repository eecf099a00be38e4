package com.oblatia.sdk.common.database.sqlite;

/**
 * SQLite storage class of a column.
 */
public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
