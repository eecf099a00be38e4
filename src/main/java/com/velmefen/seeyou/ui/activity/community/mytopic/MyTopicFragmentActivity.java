/*
 * Shows the user's own topics in two swipeable tabs, published first and replied second, each a
 * MyTopicListFragment told by its reply flag which list to load and which events to apply. The tab
 * strip takes its titles from the pager's adapter, and the title bar's right button opens the
 * favourites list in a generic fragment container.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.ui.views.PagerSlidingTabStrip;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectTopicFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply.MyTopicListFragment;

/**
 * "My topics": the topics the user published and the ones he replied to, in two tabs; the title
 * bar's right button opens his favourites.
 */
public class MyTopicFragmentActivity extends PeriodBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.community_my_topics);
        getTitleBar().setRightButtonText(R.string.community_my_collect);
        getTitleBar().setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites list is hosted by a container screen that is given the fragment
                // class and no arguments.
                SimpleFragmentContainerActivity.start(MyTopicFragmentActivity.this, CollectTopicFragment.class, null);
            }
        });
        final String[] titles = {getString(R.string.community_my_published), getString(R.string.community_my_replied)};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 yields the published list and position 1 the replied one, matching
                // the order of titles.
                return MyTopicListFragment.newInstance(position == 1);
            }

            @Override
            public int getCount() {
                // Two pages, one per title; adding a tab means adding a title and a case in
                // getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
    }
}
