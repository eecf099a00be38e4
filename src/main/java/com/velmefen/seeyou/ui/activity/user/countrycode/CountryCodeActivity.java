/*
 * Shows the countries from CountryCodeController as rows such as "name (+code)". A tap hands that
 * country's name and code to the listener that start stored, then closes the screen. The listener
 * lives in a static field from start until the tap, and is dropped only when the screen finishes
 * for good.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.base.PeriodBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the country of a phone number; the listener given to start hears the choice.
 */
public class CountryCodeActivity extends PeriodBaseActivity {

    /**
     * Static because a callback object cannot travel inside the Intent. start sets it just before
     * the screen opens, and a later start replaces it.
     */
    private static CountryCodeController.OnCountryCodeListener listener;

    public static void start(Activity activity, CountryCodeController.OnCountryCodeListener l) {
        listener = l;
        activity.startActivity(new Intent(activity, CountryCodeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.account_country_code);
        final List<String[]> countries = CountryCodeController.getCountryCodes(this);
        List<String> rows = new ArrayList<String>();
        for (String[] country : countries) {
            // Only the row text is built here. The tap handler indexes countries by the row's
            // position, so both lists must keep the same order: row 0 is made from
            // countries.get(0).
            rows.add(country[0] + " (+" + country[1] + ")");
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Name and code come from the same countries entry that produced the tapped
                    // row, so the code is passed without the "+" that the row shows.
                    listener.onSelected(countries.get(position)[0], countries.get(position)[1]);
                }
                // The screen closes on any tap, even when no listener is set.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen made again (as on rotation) still tells the caller.
        if (isFinishing()) {
            listener = null;
        }
    }
}
