package com.oblatia.app.common.base;

import java.io.Serializable;

/**
 * Base of the data models read from the server and cached on disk.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
