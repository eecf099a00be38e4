package com.quavolix.crsdk.adapter.model;

/**
 * A place of a list or banner while it shows: since when, for how long (last period, in ms), how
 * many periods were reported, the plan shown there, and whether it shows, is paused or is the mini
 * banner.
 */
public class CRShowPositionModel {

    public int position;
    public String plan_id;
    public long start_time;
    public long show_period;
    public int show_count;
    public boolean isPause;
    public boolean isShowing;
    public boolean ismini;
}
