package com.oblatia.youzijie.user.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One of the user's exchanges of coins for a product.
 */
public class UCoinDuihuanDO extends BaseDO {

    public int id;
    public String name;
    public String images;
    public int status;
    public String time;
    public String url;
}
