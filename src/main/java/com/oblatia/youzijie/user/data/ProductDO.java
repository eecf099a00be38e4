package com.oblatia.youzijie.user.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A product of the coin mall (stored for offline reading).
 */
public class ProductDO extends BaseDO {

    public int id;
    public String name;
    public String picture;
    public int currency;
    public int stock;
    public String url;
}
