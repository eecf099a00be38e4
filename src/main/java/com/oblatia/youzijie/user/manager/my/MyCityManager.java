/*
 * Loads the city picker's default cities from a string array resource and filters a given list by
 * keyword, matching either the city name or its pinyin.
 */
package com.oblatia.youzijie.user.manager.my;

import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.user.R;
import com.oblatia.youzijie.user.data.MyCityDO;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The cities of the city picker (the app's list, R.array.default_cities: "name|pinyin").
 */
public class MyCityManager extends PsManager {

    @Inject
    public MyCityManager() {
    }

    public List<MyCityDO> getDefaultCities() {
        List<MyCityDO> list = new ArrayList<MyCityDO>();
        for (String line : context.getResources().getStringArray(R.array.default_cities)) {
            String[] parts = line.split("\\|");
            // An entry without a bar still splits into one part, so its pinyin becomes empty
            // instead of failing on parts[1].
            list.add(new MyCityDO(parts[0], parts.length > 1 ? parts[1] : ""));
        }
        return list;
    }

    /** The cities whose name or pinyin contains the keyword, ignoring case. */
    public List<MyCityDO> searchCities(String keyword, List<MyCityDO> cities) {
        List<MyCityDO> found = new ArrayList<MyCityDO>();
        String word = keyword == null ? "" : keyword.trim().toLowerCase();
        // A null list gives an empty result, and a null or blank keyword keeps every city.
        if (cities != null) {
            for (MyCityDO city : cities) {
                if (city.name.toLowerCase().contains(word) || city.pinyin.toLowerCase().contains(word)) {
                    found.add(city);
                }
            }
        }
        return found;
    }
}
