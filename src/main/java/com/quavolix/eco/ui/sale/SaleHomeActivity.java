/*
 * Hosts a single SaleHomeFragment in the shared sale layout and replaces the default title bar
 * with a custom one. The fragment is added only on a fresh start, because on recreation the
 * FragmentManager restores the one added earlier, and another add would stack a second copy.
 */
package com.quavolix.eco.ui.sale;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.eco.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ui.EcoBaseActivity;

public class SaleHomeActivity extends EcoBaseActivity {
    public static ChangeQuickRedirect patchRedirect;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2749)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 2749);
            return;
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addHomeFragment(null);
        }
    }

    @Override
    protected void initTitleBar() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 2750)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, patchRedirect, false, 2750);
            return;
        }
        super.initTitleBar();
        getTitleBar().setCustomTitleBar(-1);
    }

    /**
     * onCreate passes null, so setCustomArgs is skipped on that path. getTabIcon(2) is called on
     * the new fragment before it is added to the container.
     */
    private void addHomeFragment(Bundle glob) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{glob}, this, patchRedirect, false, 2751)) {
            PatchProxy.accessDispatchVoid(new Object[]{glob}, this, patchRedirect, false, 2751);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SaleHomeFragment fragment = new SaleHomeFragment();
        fragment.getTabIcon(2);
        if (null != glob) {
            fragment.setCustomArgs(glob);
        }
        ft.add(R.id.container, fragment);
        ft.commitAllowingStateLoss();
    }
}
