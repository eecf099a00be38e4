package com.quavolix.crsdk.model;

import android.text.TextUtils;

/**
 * The ad sources the SDK knows. "myad" is the app's own ad system; a third-party SDK source
 * ("taobao") sends no creative, the SDK is asked for it on the device; every other named source
 * sends its creative in the ad server's answer (API sources), except "admob", which the SDK cannot
 * show.
 */
public class CRSource {

    public static final String OWN = "myad";
    public static final String TAOBAO = "taobao";
    public static final String ADMOB = "admob";

    public static boolean isOwnSource(CRModel model) {
        return model != null && OWN.equals(model.source);
    }

    public static boolean isSdkSource(String source) {
        return TAOBAO.equals(source);
    }

    /** Reported by source and plan ("taobao-12") rather than by the ad's own id. */
    public static boolean isPlanIdSource(String source) {
        return isSdkSource(source);
    }

    public static boolean isIgnoredSource(String source) {
        return TextUtils.isEmpty(source) || isSdkSource(source) || ADMOB.equals(source);
    }

    public static boolean isApiSource(CRModel model) {
        return model != null && !isIgnoredSource(model.source);
    }

    /** Whether the SDK's own views can show it. */
    public static boolean isSupported(CRModel model) {
        return isApiSource(model);
    }

    /** A third party's click trackers are called for the first click only. */
    public static boolean isClickPingOnce(CRModel model) {
        return !isOwnSource(model);
    }
}
