package com.oblatia.youzijie.user.data;

import java.util.List;

/**
 * A page of the coin mall: the user's coins and the products.
 */
public class UsersCoinDO {

    public int total_currency;
    public List<ProductDO> product;
}
