/*
 * Hosts the "OrderConfirm" module of the ybcharge React bundle, naming both an asset bundle path
 * and a bundle file under the app files directory. onCreate pushes the statistics code "028000000"
 * and onDestroy pops entries matching "028", so the two bracket the screen's life. The title's
 * left icon finishes the activity. Launch options are built from the "initialProperties" call
 * parameter and tagged "OrderConfirm".
 */
package com.quavolix.ecoucoin.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.ecoucoin.R;
import com.oblatia.ecobase.react.BaseReactActivity;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.File;

public class OrderConfirmActivity extends BaseReactActivity {

    @Override
    public String getAssetBundlePath() {
        return "assets://ybcharge.bundle";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushToController(this, "028000000");
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Runs after super.onCreate, which is where the inherited titleBar is used from.
        titleBar.setTitle(R.string.ecoucoin_order_comfirm);
        titleBar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public  String getModuleName(){
        return "OrderConfirm";
    }

    @Override
    public Bundle getLaunchOptions() {
        Intent intent = getIntent();
        String initParam = "";
        // Without an intent or extras, initParam stays empty and toBundle gets an empty string.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            initParam = EcoStringUtils.getCallParam("initialProperties", bundle);
        }
        return EcoStringUtils.toBundle(initParam, "OrderConfirm");
    }

    @Override
    public String getBundleFilePath() {
        // Resolves to <filesDir>/ybcharge/index.android.bundle, the same path the other recharge
        // screens use.
        return this.getFilesDir() + File.separator + "ybcharge" + File.separator + "index.android.bundle";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().popIfMatch("028");
    }
}
