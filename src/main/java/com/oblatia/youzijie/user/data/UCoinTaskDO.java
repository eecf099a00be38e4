package com.oblatia.youzijie.user.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A coin task: its name, the coins it gives, how often a day (-1 no limit) and how often done.
 */
public class UCoinTaskDO extends BaseDO {

    public int id;
    public String name;
    public int award;
    public String icon;
    public int total_times;
    public int total_completion;
    public String url;
}
