package com.oblatia.app.common.util;

/**
 * Hosts that get special request parameters.
 */
public class HttpConfigures {

    /**
     * The shop platform's API host: its requests carry myuid, tbuid and app_id.
     */
    public static final String PLATFORM_HOST = "platform-api.example";
}
