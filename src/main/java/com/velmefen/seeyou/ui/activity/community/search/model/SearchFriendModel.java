/*
 * Holds one user from a name search, read from a JSON object.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import org.json.JSONObject;

/**
 * A user found by name.
 */
public class SearchFriendModel {
    public int id;
    public String screen_name;
    public String avatar;
    public boolean is_follow;

    /**
     * Missing keys fall back to the opt defaults: 0, an empty string and false.
     */
    public SearchFriendModel(JSONObject object) {
        id = object.optInt("id");
        screen_name = object.optString("screen_name");
        avatar = object.optString("avatar");
        is_follow = object.optBoolean("is_follow");
    }
}
