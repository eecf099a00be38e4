package com.oblatia.sdk.common.database;

import com.oblatia.sdk.common.database.sqlite.Selector;

import java.util.List;

/**
 * Stores and reads entities, one table per entity class (made on first use).
 */
public interface BaseDAO {

    /** Inserts entity and returns its row id (-1 on failure); an int or long key of 0 is set to it. */
    long insert(Object entity);

    void insertAll(List<?> entities);

    void deleteAll(Class<?> entityType);

    /** Every row, in insert order. */
    <T> List<T> queryAll(Class<T> entityType);

    /** The first row, or null. */
    <T> T queryFirst(Class<T> entityType);

    /** The first row that selector chooses, or null. */
    <T> T queryOne(Class<T> entityType, Selector selector);
}
