package com.oblatia.framework.biz.tinker;

import android.content.Context;

import com.oblatia.framework.biz.util.AnalysisClickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts what happens to a hot patch (by its MD5) in the statistics: the step code (e.g. 2 =
 * apply started, 3 = apply failed) and a message.
 */
public class TinkerGAController {

    public static final String EVENT_ID = "tinker-patch";

    private static TinkerGAController instance;

    public static synchronized TinkerGAController getInstance() {
        if (instance == null) {
            instance = new TinkerGAController();
        }
        return instance;
    }

    public void sendEvent(Context context, String md5, int type, String message) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("md5", md5 == null ? "" : md5);
        attributes.put("type", String.valueOf(type));
        attributes.put("message", message == null ? "" : message);
        AnalysisClickAgent.onEvent(context, EVENT_ID, attributes);
    }
}
