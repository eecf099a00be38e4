package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * How long a place showed (/statistics_exposure): slot, 1-based ordinal, milliseconds, the how-many-th
 * period of that place, the plan shown there ("0": none) and the forum.
 */
public class CRShowPeriodModel implements Serializable {

    public int position;
    public String ordinal;
    public long time;
    public int sequence;
    public String plan_id;
    public int forum_id;
}
