package com.oblatia.ecomain.controller;

import com.oblatia.ecomain.ui.classify.DefaultFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one DefaultFragment of each tab of the category page, made on first demand and
 * kept by tab position until {@link #clear()}.
 */
public class ClassifyFragmentFactory {

    private static final Map<Integer, DefaultFragment> fragments = new HashMap<>();

    public static DefaultFragment getFragment(int position) {
        DefaultFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new DefaultFragment();
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public static Map<Integer, DefaultFragment> getFragmentMap() {
        return fragments;
    }

    public static void clear() {
        fragments.clear();
    }
}
