/*
 * Builds the three tab pages from SearchFragmentFactory, which keeps one fragment per position and
 * returns it on later calls.
 */
package com.oblatia.ecomain.adpter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.ecomain.controller.SearchFragmentFactory;
import com.oblatia.ecomain.ui.search.SearchDefaultFragment;

/**
 * The search results page's tabs: default, price (index 1), sales. Each page searches the
 * keyword it is made with.
 */
public class SearchResultAdapter extends FragmentPagerAdapter {

    public String[] titles = {"默认", "价格", "销量"};
    private String keyword;

    public SearchResultAdapter(FragmentManager fm, String keyword) {
        super(fm);
        this.keyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {
        SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(position);
        // Arguments are set only the first time a fragment is handed out. A later adapter with
        // another keyword leaves an existing fragment's keyword unchanged until the factory is
        // cleared.
        if (fragment.getArguments() == null) {
            Bundle arguments = new Bundle();
            arguments.putString("keyword", keyword);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
