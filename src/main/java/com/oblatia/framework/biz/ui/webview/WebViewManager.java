package com.oblatia.framework.biz.ui.webview;

import android.content.Context;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * Builds the common query parameters that the app's web pages and shop requests carry.
 */
public class WebViewManager {
    private final Context context;

    public WebViewManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * "?v=&lt;version&gt;&amp;platform=android&amp;device_id=&lt;id&gt;&amp;mode=&lt;identify&gt;",
     * starting with '&amp;' instead when url already has a query; "" if the app's version cannot be
     * read.
     */
    public String getWebUrlParams(String url, int userIdentify) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String params = "v=" + version + "&platform=android&device_id=" + DeviceUtils.getDeviceId(context)
                    + "&mode=" + userIdentify;
            return (url != null && url.contains("?") ? "&" : "?") + params;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
