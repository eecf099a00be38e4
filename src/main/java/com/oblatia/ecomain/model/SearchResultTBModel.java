package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of goods: the search answer's item_data, and the whole answer of the related Taobao
 * items.
 */
public class SearchResultTBModel implements Serializable {
    public int page;
    public int total;
    public boolean has_more;
    public List<SearchResultItemModel> data;
}
