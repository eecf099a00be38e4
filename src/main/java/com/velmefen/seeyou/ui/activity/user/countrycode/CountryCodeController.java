package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.content.Context;

import com.velmefen.seeyou.account.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries a phone number may come from, with their dialling codes.
 */
public class CountryCodeController {

    /** Told of the country picked: its name and its code without "+" ("中国", "86"). */
    public interface OnCountryCodeListener {
        void onSelected(String name, String code);
    }

    /**
     * {name, code} of each country, in the order of the resource list ("name|code" entries).
     */
    public static List<String[]> getCountryCodes(Context context) {
        List<String[]> list = new ArrayList<String[]>();
        for (String entry : context.getResources().getStringArray(R.array.account_country_codes)) {
            int bar = entry.indexOf('|');
            list.add(new String[]{entry.substring(0, bar), entry.substring(bar + 1)});
        }
        return list;
    }
}
