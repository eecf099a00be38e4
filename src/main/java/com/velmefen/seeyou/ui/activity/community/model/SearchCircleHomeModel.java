package com.velmefen.seeyou.ui.activity.community.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The search home: hot words and hot circles. Built from the server's JSON, which it keeps so it
 * can be cached as it came.
 */
public class SearchCircleHomeModel {
    public List<String> hot_words = new ArrayList<String>();
    public List<BlockModel> forums = new ArrayList<BlockModel>();
    private final String source;

    public SearchCircleHomeModel(JSONObject object) {
        source = object.toString();
        JSONArray words = object.optJSONArray("hot_words");
        if (words != null) {
            for (int i = 0; i < words.length(); i++) {
                hot_words.add(words.optString(i));
            }
        }
        JSONArray array = object.optJSONArray("forums");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    BlockModel block = new BlockModel();
                    block.id = item.optInt("id");
                    block.name = item.optString("name");
                    block.icon2 = item.optString("icon2");
                    block.introduction = item.optString("introduction");
                    forums.add(block);
                }
            }
        }
    }

    /** The JSON it was built from. */
    public String toJson() {
        return source;
    }
}
