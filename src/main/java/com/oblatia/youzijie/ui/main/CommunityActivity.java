/*
 * Screen that hosts the community main fragment. start launches it from any Context, and onCreate
 * adds a CommunityMainFragment to R.id.container only on first creation. The title bar is
 * customised with Color.WHITE after the base class sets it up.
 */
package com.oblatia.youzijie.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velmefen.seeyou.ui.activity.community.main.CommunityMainFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.youzijie.R;

/**
 * 社区主页面
 */
public class CommunityActivity extends PeriodBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected int getLayoutId() {
        // Layout id reported to the base class; the layout must contain R.id.container, the target
        // of addMainFragment.
        return R.layout.activity_community;
    }

    public static void start(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4888)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 4888);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CommunityActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start work from a non-Activity Context such as a Service or
        // Application, where startActivity would otherwise throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4889)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4889);
            return;
        }
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            addMainFragment();
        }
    }

    @Override
    protected void initTitleBar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4890)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4890);
            return;
        }
        super.initTitleBar();
        // Runs after the base setup so that this colour overrides whatever the base applied.
        getTitleBar().setCustomTitleBar(Color.WHITE);
    }

    private void addMainFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4891)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4891);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, new CommunityMainFragment());
        // commitAllowingStateLoss avoids the exception commit throws once state is saved, at the
        // risk of losing this add if the activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
