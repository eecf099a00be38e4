/*
 * Loads, searches and selects country codes for the login flow, answering through EventBus instead
 * of return values. Loading and searching run as named tasks that call CountryCodeManager and post
 * LoadCountryCodeDataEvent, with isSearchResult telling the two apart. Selecting posts
 * CountryCodeSelectedEvent at once on the caller's thread.
 */
package com.oblatia.youzijie.user.controller.login;

import android.content.Context;

import com.oblatia.youzijie.user.controller.PsUserController;
import com.oblatia.youzijie.user.data.MyCountryCodeDO;
import com.oblatia.youzijie.user.manager.login.CountryCodeManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 选择国家代码控制器
 */
public class CountryCodeController extends PsUserController {
    /**
     * Source list for searches; this class only creates it empty, so a search sees whatever the
     * public list holds at the moment the search task runs.
     */
    public List<MyCountryCodeDO> countryCodeList;
    @Inject
    CountryCodeManager mCountryCodeManager;

    public CountryCodeController() {
        countryCodeList = new ArrayList<>();
    }

    /**
     * 加载国家地区代码
     *
     * @param context 上下文
     */
    public void loadCountryCodes(final Context context) {
        submitTask("rd-country-code", new Runnable() {
            @Override
            public void run() {
                List<MyCountryCodeDO> cityDOList = mCountryCodeManager.loadCountryCodes(context);
                // isSearchResult false marks this event as the full loaded list rather than a
                // search result.
                EventBus.getDefault().post(new CountryCodeController.LoadCountryCodeDataEvent(cityDOList, false));
            }
        });
    }

    /**
     * 搜索国家地区代码
     *
     * @param keyword     关键字
     */
    public void searchCountryCodes(final String keyword, final boolean searchByKey) {
        submitTask("rd-country-search", new Runnable() {
            @Override
            public void run() {
                // keyword and searchByKey are passed through unchanged; how they filter the list
                // is decided by CountryCodeManager.
                List<MyCountryCodeDO> cityDOList = mCountryCodeManager.searchCountryCodes(keyword, countryCodeList, searchByKey);
                EventBus.getDefault().post(new CountryCodeController.LoadCountryCodeDataEvent(cityDOList, true));
            }
        });
    }

    /**
     * 选择国家地区代码
     *
     * @param countryCodeName 国家地区代码名称
     */
    public void selectCountryCode(String CountryCode, String countryCodeName) {
        // Posted directly on the caller's thread rather than queued with submitTask like the
        // loading methods.
        EventBus.getDefault().post(new CountryCodeController.CountryCodeSelectedEvent(CountryCode, countryCodeName));
    }

    public static class LoadCountryCodeDataEvent {
        public List<MyCountryCodeDO> countryCodes;
        public boolean isSearchResult = false;

        public LoadCountryCodeDataEvent(List<MyCountryCodeDO> countryCodes, boolean isSearchResult) {
            this.countryCodes = countryCodes;
            this.isSearchResult = isSearchResult;
        }
    }

    public static class UpdateCountryCodeEvent {
        public String countryCode;
        public int position;

        public UpdateCountryCodeEvent(String countryCode, int position) {
            this.countryCode = countryCode;
            this.position = position;
        }
    }

    /**
     * Non-static inner class, so it can only be built from a CountryCodeController instance, as
     * selectCountryCode does.
     */
    public class CountryCodeSelectedEvent {
        public String countryCode;
        public String countryName;

        public CountryCodeSelectedEvent(String CountryCode, String country) {
            this.countryCode = CountryCode;
            this.countryName = country;
        }
    }
}
