package com.oblatia.youzijie.user.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.oblatia.sdk.common.database.BaseDO;

/**
 * A product of the coin mall (stored for offline reading).
 */
public class ProductDO extends BaseDO {

    public int id;
    public String name;
    @JSONField(name = "images")
    public String picture;
    @JSONField(name = "price")
    public int currency;
    public int stock;
    public String url;
}
