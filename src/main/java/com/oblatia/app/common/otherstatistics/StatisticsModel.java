package com.oblatia.app.common.otherstatistics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One page on the statistics path: its code, what the user did on it last (action) and the
 * page's own parameters (data).
 */
public class StatisticsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An action on the page: its path code and parameters.
     */
    public static class ActionModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String path;
        public Map<String, String> params = new HashMap<String, String>();
    }

    /**
     * The page's parameters.
     */
    public static class DataModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public Map<String, String> params = new HashMap<String, String>();
    }

    /**
     * The page's code (e.g. "003").
     */
    public String path;
    /**
     * Whether the page's events are sent; false keeps the page on the path but silent.
     */
    public boolean enabled = true;
    public ActionModel action;
    public DataModel data = new DataModel();

    public StatisticsModel(String path) {
        this.path = path;
    }
}
