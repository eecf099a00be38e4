package com.oblatia.youzijie.user.data;

/**
 * A country of the calling-code picker: its name, pinyin key (for the index and the search) and
 * code ("86").
 */
public class MyCountryCodeDO {

    public String name;
    public String key;
    public String code;

    public MyCountryCodeDO(String name, String key, String code) {
        this.name = name;
        this.key = key;
        this.code = code;
    }
}
