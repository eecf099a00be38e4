/*
 * Hosts a TabCategoryFragment in the fl_content container. onActivityCreated looks for an existing
 * child first, so after recreation the restored child is reused and no second one is added. A
 * RefreshCommunityHomeEvent resets that child.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.base.PeriodBaseFragment;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryFragment;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeEvent;

/**
 * The community tab (and the community screen): the circles by category. Reloads when the app
 * asks the community home to refresh.
 */
public class CommunityMainFragment extends PeriodBaseFragment {

    private TabCategoryFragment categoryFragment;

    @Override
    protected int getLayout() {
        return R.layout.layout_community_main;
    }

    @Override
    protected void initView(View contentView) {
        getTitleBar().setCustomTitleBar(-1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryFragment = (TabCategoryFragment) getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (categoryFragment == null) {
            categoryFragment = new TabCategoryFragment();
            // The add still goes through if state was already saved; should that state be lost,
            // the next creation finds no child and adds a new one.
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, categoryFragment).commitAllowingStateLoss();
        }
    }

    public void onEventMainThread(RefreshCommunityHomeEvent event) {
        // Resets only a child that is attached and has its view, so an event that arrives before
        // onActivityCreated or after the view is gone is dropped.
        if (categoryFragment != null && categoryFragment.isAdded() && categoryFragment.getView() != null) {
            categoryFragment.reset();
        }
    }
}
