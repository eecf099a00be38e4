package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The ad server's settings (its /config answer): long-tail spacing of list ads, open-screen limits
 * on return from the background, whether show periods are measured, and the side ad's limits.
 * Every value is 0 until the server has answered.
 */
public class CRConfigModel implements Serializable {

    /** A list gets long-tail ads from this row on, every long_tail_intervals rows. */
    public int long_tail_begin;
    public int long_tail_intervals;
    public int topic_long_tail_intervals;
    /** Open-screen ads after a return from the background: per day, seconds apart, seconds away. */
    public int restart_ad_show_limit;
    public long restart_ad_interval;
    public long login_out_time;
    /** 0: show periods are not reported. */
    public int exposure_time;
    /** The side ad hides after this many screen heights of scrolling (0: two). */
    public int padding_disappear;
    /** Side ad shows per day on list pages and on detail pages (0: no limit). */
    public int padding_list_limits;
    public int padding_detail_limits;

    public int getLong_tail_begin() {
        return long_tail_begin;
    }

    public int getLong_tail_intervals() {
        return long_tail_intervals;
    }

    public int getTopic_long_tail_intervals() {
        return topic_long_tail_intervals;
    }

    public int getRestart_ad_show_limit() {
        return restart_ad_show_limit;
    }

    public long getRestart_ad_interval() {
        return restart_ad_interval;
    }

    public long getLogin_out_time() {
        return login_out_time;
    }

    public int getExposure_time() {
        return exposure_time;
    }

    public int getPadding_disappear() {
        return padding_disappear;
    }

    public int getPadding_list_limits() {
        return padding_list_limits;
    }

    public int getPadding_detail_limits() {
        return padding_detail_limits;
    }
}
