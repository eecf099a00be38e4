package com.oblatia.app.common.model;

import java.io.Serializable;

/**
 * The user's coin tasks, as the host app supplies them to the shop module.
 */
public class O2OUCoinModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
