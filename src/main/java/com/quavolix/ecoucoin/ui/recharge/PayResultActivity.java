/*
 * Hosts the "PayResult" module of the ybcharge React bundle, the same bundle used by the order
 * confirmation screen. onCreate pushes the statistics code "029000000" and onDestroy pops entries
 * matching "029", so the two bracket the screen's life. The title's left icon finishes the
 * activity. Launch options come from the "initialProperties" call parameter, tagged "PayResult".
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

public class PayResultActivity extends BaseReactActivity {

    @Override
    public String getAssetBundlePath() {
        return "assets://ybcharge.bundle";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushToController(this, "029000000");
        initViews();
    }

    private void initViews() {
     // Called after super.onCreate, so the inherited titleBar is used only once the base activity
     // has been created.
     titleBar.setTitle(R.string.ecoucoin_pay_result);
        titleBar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public  String getModuleName(){
        return "PayResult";
    }

    @Override
    public Bundle getLaunchOptions() {
        Intent intent = getIntent();
        String initParam = "";
        // Only the intent is checked for null here, and initParam stays empty when there is none.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            initParam = EcoStringUtils.getCallParam("initialProperties",bundle);
        }
        return EcoStringUtils.toBundle(initParam, "PayResult");
    }

    @Override
    public String getBundleFilePath() {
        // Resolves to <filesDir>/ybcharge/index.android.bundle, the same file as the other
        // recharge screens.
        return this.getFilesDir() + File.separator + "ybcharge" + File.separator + "index.android.bundle";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().popIfMatch("029");
    }
}
