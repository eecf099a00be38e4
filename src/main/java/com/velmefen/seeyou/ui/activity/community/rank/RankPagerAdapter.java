package com.velmefen.seeyou.ui.activity.community.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.app.common.base.PeriodBaseFragment;
import com.velmefen.seeyou.p_community.R;

import java.util.List;

/**
 * The rank pages of a circle, one per tab title: the experts' ("daren") rank and the helpers'
 * ("bangbang") rank.
 */
public class RankPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final String forumId;
    private final List<String> titles;
    private DaRenFragment daRenFragment;
    private BangbangFragment bangbangFragment;

    /**
     * @param joined whether the user joined the circle (the rank pages show the same to all)
     */
    public RankPagerAdapter(Context context, FragmentManager fm, String forumId, boolean joined, List<String> titles) {
        super(fm);
        this.context = context;
        this.forumId = forumId;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString(DaRenFragment.ARG_FORUM_ID, forumId);
        if (context.getString(R.string.bangbang_rank_list).equals(titles.get(position))) {
            bangbangFragment = new BangbangFragment();
            bangbangFragment.setArguments(args);
            return bangbangFragment;
        }
        daRenFragment = new DaRenFragment();
        daRenFragment.setArguments(args);
        return daRenFragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** The experts' page, once made. */
    public PeriodBaseFragment getDaRenFragment() {
        return daRenFragment;
    }

    /** The helpers' page, once made. */
    public PeriodBaseFragment getBangbangFragment() {
        return bangbangFragment;
    }
}
