package com.oblatia.app.common.httpdns;

import com.oblatia.sdk.common.http.HttpHelper;

/**
 * The requests made through HttpDNS-resolved hosts, with their HTTP method.
 */
public enum HttpDnsAPI {
    /**
     * Download of a file (the address is the file's own).
     */
    HTTP_DNS_FILE(HttpHelper.METHOD_GET);

    private final int method;

    HttpDnsAPI(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }
}
