package com.oblatia.app.common.data;

import java.io.Serializable;

/**
 * The account carried by a sign-in event, as the library modules see it (the app's account
 * class holds the fields).
 */
public class BaseAccountDO implements Serializable {
    private static final long serialVersionUID = 1L;
}
