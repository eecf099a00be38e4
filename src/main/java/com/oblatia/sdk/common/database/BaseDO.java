package com.oblatia.sdk.common.database;

import java.io.Serializable;

/**
 * Base of stored entities: columnId is their key, given on insert.
 */
public class BaseDO implements Serializable {

    public long columnId;
}
