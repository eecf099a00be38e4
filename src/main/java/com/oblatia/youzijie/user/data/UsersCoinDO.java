package com.oblatia.youzijie.user.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A page of the coin mall (coin_mall): the user's coins and the products.
 */
public class UsersCoinDO {

    @JSONField(name = "user_currency")
    public int total_currency;
    @JSONField(name = "products")
    public List<ProductDO> product;
}
