package com.oblatia.ecomain.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.ecomain.controller.ClassifyFragmentFactory;

/**
 * The category page's tabs. A tab's position is its sort mode (ClassifyCompareor: 0 sales,
 * 1 newest brand area, 2 views, 3 price); the price tab is the last.
 */
public class SecondClassifyAdapter extends FragmentPagerAdapter {

    public String[] titles = {"默认", "上新", "人气", "价格"};

    public SecondClassifyAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ClassifyFragmentFactory.getFragment(position);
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
