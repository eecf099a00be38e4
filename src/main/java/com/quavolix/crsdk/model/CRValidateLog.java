package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * One ad checked against the check rule, as it is posted back to /ad_validation: the ad, the text
 * checked, the word it held (if any) and the raw data the ad came with.
 */
public class CRValidateLog implements Serializable {

    public String ad_id;
    public String source;
    public String planid;
    public int position;
    public String title;
    public String attr;
    public String keyword;
    public String data;

    /** Whether the ad held a word of the rule and is to be ignored. */
    public boolean isIgnore() {
        return keyword != null;
    }

    public void setData(String data) {
        this.data = data;
    }
}
