/*
 * Builds a list of country calling codes from a string array resource and filters it by a typed
 * keyword. The list that loadCountryCodes returns is what searchCountryCodes takes back in, so a
 * caller loads once and can search many times.
 */
package com.oblatia.youzijie.user.manager.login;

import android.content.Context;

import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.user.R;
import com.oblatia.youzijie.user.data.MyCountryCodeDO;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The calling codes of the countries (the app's list, R.array.country_codes: "name|key|code").
 */
public class CountryCodeManager extends PsManager {

    @Inject
    public CountryCodeManager() {
    }

    public List<MyCountryCodeDO> loadCountryCodes(Context context) {
        List<MyCountryCodeDO> list = new ArrayList<MyCountryCodeDO>();
        for (String line : context.getResources().getStringArray(R.array.country_codes)) {
            // The bar is a regex metacharacter, so it is escaped. An entry such as "A|B|C" gives
            // three parts, and any entry that does not split into exactly three parts is skipped.
            String[] parts = line.split("\\|");
            if (parts.length == 3) {
                list.add(new MyCountryCodeDO(parts[0], parts[1], parts[2]));
            }
        }
        return list;
    }

    /**
     * The countries whose name or key contains the keyword (searchByKey: whose code starts with
     * it), ignoring case.
     */
    public List<MyCountryCodeDO> searchCountryCodes(String keyword, List<MyCountryCodeDO> countries, boolean searchByKey) {
        List<MyCountryCodeDO> found = new ArrayList<MyCountryCodeDO>();
        // The keyword is trimmed and lowercased once. A null keyword becomes empty, which every
        // contains and startsWith call accepts, so the whole list comes back.
        String word = keyword == null ? "" : keyword.trim().toLowerCase();
        for (MyCountryCodeDO country : countries) {
            boolean match = searchByKey ? country.code.startsWith(word)
                    : country.name.toLowerCase().contains(word) || country.key.toLowerCase().contains(word);
            if (match) {
                found.add(country);
            }
        }
        return found;
    }
}
