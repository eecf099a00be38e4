package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.my.myprofile.MyCityActivity;
import com.oblatia.framework.ui.model.AddressModel;

/**
 * Picks the city whose hospitals to choose from (a province, then a city), then opens them.
 */
public class HospitalProvinceActivity extends MyCityActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HospitalProvinceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCityPicked(AddressModel province, AddressModel city) {
        HospitalActivity.start(this, city.id);
        finish();
    }
}
