/*
 * Search scopes with the int codes kept in SearchConfigModel: 0 searches everything, 1 a single
 * circle.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

/**
 * What a search looks through.
 */
public enum SearchType {
    SEARCH_RESULT_ALL(0),
    SEARCH_RESULT_FORUM(1);

    private final int value;

    SearchType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
