package com.oblatia.app.common.httpdns;

import android.content.Context;

/**
 * Whether host names are resolved through HttpDNS (the door switch "DisableHttpDNS" turns it
 * off).
 */
public class HttpDnsExController {

    private static final String PREFS = "http_dns";

    private static HttpDnsExController instance;

    public static synchronized HttpDnsExController getInstance() {
        if (instance == null) {
            instance = new HttpDnsExController();
        }
        return instance;
    }

    public void setHttpDnsEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).commit();
    }
}
