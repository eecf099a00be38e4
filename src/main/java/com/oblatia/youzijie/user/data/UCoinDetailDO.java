package com.oblatia.youzijie.user.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One entry of the user's coin history: what it was for, the coins (minus for spent) and when.
 */
public class UCoinDetailDO extends BaseDO {

    public int id;
    public String title;
    public int currency;
    public String time;
}
