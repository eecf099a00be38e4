package com.oblatia.youzijie.common.app;

import com.oblatia.ecobase.http.EcoHttpServer;

/**
 * The app shell's requests on the shop API (its base address read on each call, so a switch of
 * environment applies): the path and the HTTP method code (0 GET, 1 POST).
 */
public enum API {
    /** The app settings (the "door"). */
    GET_APP_SETTINGS("door", 0),
    /** Whether to ask the user to rate the app. */
    GET_SHOW_MARKUS("show_markus", 0),
    /** The left menu's catalog groups. */
    MAIN_MENU("main_menu", 0),
    /** The device's push ids and settings. */
    POST_CLIENT_INFO_TO_SERVER("client_info", 1);

    private final String path;
    private final int method;

    API(String path, int method) {
        this.path = path;
        this.method = method;
    }

    public String getUrl() {
        return EcoHttpServer.apiUrl + path;
    }

    public int getMethod() {
        return method;
    }
}
