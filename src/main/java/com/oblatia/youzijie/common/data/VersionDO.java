package com.oblatia.youzijie.common.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * The app's latest version as the server tells it (app setting "version_tips", version check):
 * level 1 prompts once a day, 2 forces the update.
 */
public class VersionDO extends BaseDO {

    public String title;

    public String description;

    public int level;

    public String version_name;

    public String download_url;
}
