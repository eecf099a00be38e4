package com.oblatia.sdk.common.database.sqlite;

/**
 * Which rows of an entity's table a query reads; from(type) reads all of them, in insert order.
 */
public class Selector {

    private final Class<?> entityType;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }
}
