package com.oblatia.app.common.behaviorstatistics;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A page whose visits are counted in the behaviour statistics, as the door switch
 * "statistic_session_page" lists it.
 */
public class BehaviorPageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The page (activity class simple name).
     */
    public String page;

    public BehaviorPageModel(JSONObject json) {
        page = json.optString("page");
    }
}
