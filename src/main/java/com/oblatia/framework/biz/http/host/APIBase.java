package com.oblatia.framework.biz.http.host;

import com.oblatia.framework.biz.VelmefenApplication;

/**
 * One endpoint: a server key (resolved by {@link HostConfig}), a path and the HTTP method code
 * (0 GET, 1 POST, 2 PUT, 3 DELETE, as the sdk's HttpHelper takes it).
 */
public class APIBase {
    private final String server;
    private final String path;
    private final int method;

    public APIBase(String server, String path, int method) {
        this.server = server;
        this.path = path;
        this.method = method;
    }

    /**
     * The full address, resolved anew on every call (the environment or hosts may change).
     */
    public String getUrl() {
        return HostConfig.getInstance(VelmefenApplication.getContext()).getHost(server) + path;
    }

    public int getMethod() {
        return method;
    }
}
