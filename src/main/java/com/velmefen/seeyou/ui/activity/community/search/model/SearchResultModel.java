/*
 * Turns one row of the search answer into a model whose type decides which single payload gets
 * filled.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the global search results: a topic, or a module ("relates": related words,
 * "goods": goods). The server sends {"type": ..., "data": ...}.
 */
public class SearchResultModel {
    private String type = "";
    private SearchResultTopicModel topicModel;
    private List<String> relates = new ArrayList<String>();
    private SearchResultGoodsRootModel goodsRootModel;

    /** Reads one row of the answer. */
    public static SearchResultModel parse(JSONObject row) {
        SearchResultModel model = new SearchResultModel();
        // A missing type becomes an empty string, which falls through to the topic branch below.
        model.type = row.getString("type") == null ? "" : row.getString("type");
        // The payload is taken as a JSON string and then parsed again into the shape that the type
        // names.
        String data = row.getString("data");
        if ("relates".equals(model.type)) {
            model.relates = JSON.parseArray(data, String.class);
        } else if ("goods".equals(model.type)) {
            model.goodsRootModel = JSON.parseObject(data, SearchResultGoodsRootModel.class);
        } else {
            model.topicModel = JSON.parseObject(data, SearchResultTopicModel.class);
        }
        return model;
    }

    public String getType() {
        return type;
    }

    public SearchResultTopicModel getTopicModel() {
        return topicModel;
    }

    public List getRelates() {
        return relates;
    }

    public SearchResultGoodsRootModel getGoodsRootModel() {
        return goodsRootModel;
    }
}
