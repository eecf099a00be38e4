package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * One goods item of a search answer or of the related Taobao items.
 */
public class SearchResultItemModel implements Serializable {
    public long id;
    public String name;
    public String picture;
    public double vip_price;
    public double original_price;
    public int shop_type;
    public int promotion_type;
    public String purchase_btn;
    public List<String> promotion_text_arr;
}
