package com.oblatia.sdk.common.http.volley;

/**
 * Names of the common request parameters.
 */
public class HttpContext {

    /** Parameter that carries DeviceUtils.getDeviceInfo. */
    public static final String KEY_DEVICE_INFO = "device_info";

    private HttpContext() {
    }
}
