package com.oblatia.youzijie.common.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One of the app family's other apps (app setting "quavolix_family"), stored for the "Mine" page.
 */
public class FamilyDO extends BaseDO {

    public String name;

    public String icon;

    public String url;

    public String description;
}
