package com.velmefen.seeyou.ui.activity.community.search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods module of the search results: its heading, its goods and where "more" leads.
 */
public class SearchResultGoodsRootModel {
    public String head = "";
    public String more_uri = "";
    public List<Goods> goods = new ArrayList<Goods>();

    public static class Goods {
        public String name = "";
        public String picture = "";
        public String price = "";
        public String redirect_url = "";
    }
}
