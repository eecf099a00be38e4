package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 二级分类商品列表 (the "data" of the category goods answer, parsed by Gson).
 */
public class SecondClassifyModle implements Serializable {
    /** Number of goods in the category. */
    public int total;
    /** The server's list style: 1 one column, 2 two columns. */
    public int list_style;
    public List<SecondClassifyItemModel> item_list;

    /**
     * One goods item. The sort keys (tb_order_count, page_view, vip_price, the brand-area and item
     * start/ordinal fields, id) are what ClassifyCompareor orders by.
     */
    public static class SecondClassifyItemModel implements Serializable {
        public long id;
        public String name;
        public String picture;
        public double vip_price;
        public double original_price;
        public int shop_type;
        public int sttag_type;
        public int promotion_type;
        public String purchase_btn;
        public List<String> promotion_text_arr;
        public int timer_type;
        public int down_count;
        public int tb_order_count;
        public int page_view;
        public long brand_area_start_at;
        public int brand_area_ordinal;
        public long item_start_at;
        public long item_ordinal;
    }
}
