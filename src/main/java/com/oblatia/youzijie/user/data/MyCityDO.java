package com.oblatia.youzijie.user.data;

/**
 * A city of the city picker: its name and pinyin (for the search).
 */
public class MyCityDO {

    public String name;
    public String pinyin;

    public MyCityDO(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }
}
