/*
 * Runs a two-level picker over the region data: the province list first, then the cities under the
 * tapped province. show always changes the list on screen and the regions field together, so a
 * tapped position indexes the level being shown. A null province marks the province level. Back at
 * the city level returns to the provinces. onCityPicked is the one step a subclass replaces, as
 * HospitalProvinceActivity does.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.model.AddressModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the user's city: a province, then one of its cities (from the region list on the
 * device). The city is stored as the user's and the listener given to start is told.
 */
public class MyCityActivity extends PeriodBaseActivity {

    private static OnActivityListener activityListener;

    private ListView listView;
    /**
     * Starts empty and is replaced by whichever list show puts on screen.
     */
    private List<AddressModel> regions = new ArrayList<AddressModel>();
    private AddressModel province;

    public static void start(Activity activity, OnActivityListener listener) {
        activityListener = listener;
        activity.startActivity(new Intent(activity, MyCityActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.account_city);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressModel picked = regions.get(position);
                // Null here means the provinces are showing, so the tap picks a province and loads
                // its cities by its id.
                if (province == null) {
                    province = picked;
                    show(AddressController.getInstance().getRegionsByParentId(picked.id));
                } else {
                    onCityPicked(province, picked);
                }
            }
        });
        // Opened before the first query, which is the province list just below.
        AddressController.getInstance().openDatabase(getApplicationContext());
        show(AddressController.getInstance().getProvinces());
    }

    /**
     * Keeps only the names for display; an empty list leaves the screen without rows.
     */
    private void show(List<AddressModel> list) {
        regions = list;
        List<String> names = new ArrayList<String>();
        for (AddressModel region : list) {
            names.add(region.name);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        if (province != null) {
            // Clearing the province before showing the provinces again makes the next tap a
            // province pick.
            province = null;
            show(AddressController.getInstance().getProvinces());
        } else {
            super.onBackPressed();
        }
    }

    /** Stores the city and closes. */
    protected void onCityPicked(AddressModel province, AddressModel city) {
        // Only the city's name is stored; the province argument is not used here.
        AccountHelper.getInstance(this).setCity(city.name);
        if (activityListener != null) {
            activityListener.onFinish();
        }
        finish();
    }
}
