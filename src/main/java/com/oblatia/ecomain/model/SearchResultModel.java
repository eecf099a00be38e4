package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * A search answer: one page of goods and the categories they fall in (the filter popup's
 * choices).
 */
public class SearchResultModel implements Serializable {
    public SearchResultTBModel item_data;
    public List<CategoryModel> category_data;

    public static class CategoryModel implements Serializable {
        public long id;
        public String name;
    }
}
