package com.oblatia.app.common.httpdns;

import android.content.Context;

/**
 * The door switch "DisableHttpDNS". This build resolves host names with the system's DNS only:
 * there is no HttpDNS client for the switch to turn on or off, so it is not kept.
 */
public class HttpDnsExController {

    private static HttpDnsExController instance;

    public static synchronized HttpDnsExController getInstance() {
        if (instance == null) {
            instance = new HttpDnsExController();
        }
        return instance;
    }

    public void setHttpDnsEnabled(Context context, boolean enabled) {
    }
}
