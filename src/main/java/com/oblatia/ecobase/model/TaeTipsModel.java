/*
 * Holds loading tips decoded from JSON, given either as an object with an optional image_tips
 * array and a text_tips array, or as a bare array of tip strings. getRefreshingLabel returns one
 * tip chosen at random. When the static changeQuickRedirect is set and the patch proxy reports
 * support for this method, the call is dispatched through the proxy instead of running the local
 * body.
 */
package com.oblatia.ecobase.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaeTipsModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> tips;
    private String image_tips;

    public TaeTipsModel(JSONObject jsonStr) {
        try {
            // optJSONArray returns null when "image_tips" is absent, so the "text_tips" read
            // still runs.
            JSONArray imageArray = jsonStr.optJSONArray("image_tips");
            if (imageArray != null && imageArray.length() > 0)
                image_tips = (String) imageArray.get(0);

            // getJSONArray throws when text_tips is missing, so the assignment below is skipped
            // and tips stays null; getRefreshingLabel then returns an empty string.
            JSONArray array = jsonStr.getJSONArray("text_tips");
            tips = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                tips.add((String) array.get(i));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TaeTipsModel(JSONArray jsonStr) {
        try {
            tips = new ArrayList<>();
            for (int i = 0; i < jsonStr.length(); i++)
                tips.add((String) jsonStr.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRefreshingLabel() {
        String str = "";
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3646)) {
            try {
                // Example: with three tips, nextInt(3) returns 0, 1 or 2, each a valid index. A
                // null or empty list falls through to the empty string.
                if (tips != null && tips.size() > 0) {
                    Random random = new Random();
                    int index = random.nextInt(tips.size());
                    return tips.get(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        } else {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3646);
        }
    }


    public String getImage_tips() {
        return image_tips;
    }

}
