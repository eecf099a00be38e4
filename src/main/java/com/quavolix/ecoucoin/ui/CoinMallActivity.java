/*
 * Shows the coin mall screen by placing one CoinMallFragment, tagged "ucoin_today_sale", into the
 * container of the shared fragment layout. When the config reports debug, the volume keys open an
 * address switch dialog. onCreate builds the AddressShakeController that onKeyDown later uses, so
 * onCreate has to run before any key press reaches it. Both overridden lifecycle methods hand the
 * call to PatchProxy when quickRedirect is set and accepts their method id.
 */
package com.quavolix.ecoucoin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.quavolix.ecoucoin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.http.AddressShakeController;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.biz.config.ConfigManager;

/**
 * U币商城
 */
public class CoinMallActivity extends EcoBaseActivity {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Null until onCreate runs its own body; if onCreate is dispatched to PatchProxy instead, this
     * field is only set if that dispatch sets it.
     */
    AddressShakeController addressShakeController;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ecoucoin_fragment_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 645)) {
            super.onCreate(savedInstanceState);
            getTitleBar().setCustomTitleBar(-1);
            addressShakeController = new AddressShakeController(this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After the activity is recreated, the fragment manager restores the earlier fragment
            // under this tag, so reusing it here avoids stacking a second copy on top of it.
            Fragment fragment = fragmentManager.findFragmentByTag("ucoin_today_sale");
            boolean isNeedAdd = false;
            CoinMallFragment quavolixFragment = null;
            if (fragment != null && (fragment instanceof CoinMallFragment)) {
                quavolixFragment = (CoinMallFragment) fragment;
                isNeedAdd = false;

            } else {
                quavolixFragment = new CoinMallFragment();
                isNeedAdd = true;
            }
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    EcoStringUtils.getCallParam("come_from", bundle);
                }
            }

            if (isNeedAdd) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container, quavolixFragment, "ucoin_today_sale");
                // Allowing state loss lets the add go ahead even if the activity state was already
                // saved, at the cost that this add may not survive a later restore.
                ft.commitAllowingStateLoss();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 645);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, quickRedirect, false, 646)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, quickRedirect, false, 646)).booleanValue();
        }
        // Volume keys open the address switch dialog when enabled in the config
        if (keyCode == 25 || keyCode == 24) {
            if (ConfigManager.getInstance(getApplicationContext()).isDebug()) {
                addressShakeController.showAddressDialog();
            }
        }
        // The event is not consumed here in either branch, so the superclass still decides the
        // return value and the default key handling.
        return super.onKeyDown(keyCode, event);
    }

}
