package com.oblatia.app.common.door.controller;

import android.content.Context;

import org.json.JSONObject;

/**
 * The door switch "h5_resources": whether the H5 pages may use the resources built into the app,
 * and which ones.
 */
public class DoorH5Resource {

    static final String PREFS = "door_h5_resources";

    /**
     * Saves the switch and its "data" (the resource list; "" when absent).
     */
    public void handle(Context context, JSONObject json, boolean isOpen) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("status", isOpen)
                .putString("data", data == null ? "" : data.toString())
                .commit();
    }
}
