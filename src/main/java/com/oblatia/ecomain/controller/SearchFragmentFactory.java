package com.oblatia.ecomain.controller;

import com.oblatia.ecomain.ui.search.SearchDefaultFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one SearchDefaultFragment of each tab of the search results page, made on first
 * demand and kept by tab position until {@link #clear()}.
 */
public class SearchFragmentFactory {

    private static final Map<Integer, SearchDefaultFragment> fragments = new HashMap<>();

    public static SearchDefaultFragment getFragment(int position) {
        SearchDefaultFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new SearchDefaultFragment();
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public static Map<Integer, SearchDefaultFragment> getFragments() {
        return fragments;
    }

    public static void clear() {
        fragments.clear();
    }
}
