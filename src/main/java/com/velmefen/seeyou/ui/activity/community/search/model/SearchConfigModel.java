/*
 * Carries one search's parameters between screens as a Serializable intent extra; it is built
 * through the nested Builder and read back through getters. Unset fields keep their defaults: an
 * empty keyword and zero for every int.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;

/**
 * One search: the keyword, what to look through (SearchType value, and the circle for a search
 * within one), where it was started (from, pos_id) and the associated word clicked, if any.
 */
public class SearchConfigModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String keyword = "";
    private int from;
    private int searchType;
    private int subType;
    private int forum_id;
    private int pos_id;
    private int clickWordId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getKeyword() {
        return keyword;
    }

    public int getFrom() {
        return from;
    }

    public int getSearchType() {
        return searchType;
    }

    public int getForum_id() {
        return forum_id;
    }

    public int getPos_id() {
        return pos_id;
    }

    public int getClickWordId() {
        return clickWordId;
    }

    /**
     * Every setter writes into the one model this builder owns, and build returns that same
     * object, so setters called after build still change it; start each new search with
     * newBuilder.
     */
    public static class Builder {
        private final SearchConfigModel model = new SearchConfigModel();

        public Builder setKeyword(String keyword) {
            model.keyword = keyword;
            return this;
        }

        public Builder setFrom(int from) {
            model.from = from;
            return this;
        }

        /**
         * Expects a SearchType value, e.g. SEARCH_RESULT_FORUM.value(), which is 1.
         */
        public Builder setSearchType(int searchType) {
            model.searchType = searchType;
            return this;
        }

        public Builder setSubType(int subType) {
            model.subType = subType;
            return this;
        }

        /**
         * Holds the circle id for a search within one circle, as SearchCircleWithinActivity sets
         * it.
         */
        public Builder setForumId(int forumId) {
            model.forum_id = forumId;
            return this;
        }

        public Builder setPosId(int posId) {
            model.pos_id = posId;
            return this;
        }

        public SearchConfigModel build() {
            return model;
        }
    }
}
