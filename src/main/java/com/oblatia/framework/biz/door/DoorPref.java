package com.oblatia.framework.biz.door;

import android.content.Context;

import com.oblatia.sdk.common.filestore.Pref;

/**
 * The stored JSON of each door (server-side switch), by door name; "" when the door was never
 * received.
 */
public class DoorPref {

    public static final String PREFIX = "door_";

    public static String getDoorValue(String key, Context context) {
        return Pref.getString(PREFIX + key, context);
    }
}
