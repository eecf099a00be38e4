package com.oblatia.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velmefen.supportlib.BeanManager;

/**
 * Which app of the platform the modules run in (by the app's platform id), and the network state.
 */
public class AppUtil {

    /**
     * Platform ids of the apps that share these modules.
     */
    public static final String APP_ID_JINGQI = "1";
    public static final String APP_ID_ECO = "2";
    public static final String APP_ID_PARTNER = "4";
    public static final String APP_ID_LITE = "5";
    public static final String APP_ID_YUNQI = "7";
    public static final String APP_ID_YUNQI_VARIANT = "18";

    private static AppUtil instance;

    public static synchronized AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    private boolean isApp(String appId) {
        return appId.equals(BeanManager.getInstance().getPlatFormAppId());
    }

    public boolean isJingqiApp(Context context) {
        return isApp(APP_ID_JINGQI);
    }

    public boolean isYunqiApp(Context context) {
        return isApp(APP_ID_YUNQI);
    }

    public boolean isYunqiVariant(Context context) {
        return isApp(APP_ID_YUNQI_VARIANT);
    }

    public boolean isEcoApp(Context context) {
        return isApp(APP_ID_ECO);
    }

    public boolean isPartnerApp(Context context) {
        return isApp(APP_ID_PARTNER);
    }

    public boolean isLiteApp(Context context) {
        return isApp(APP_ID_LITE);
    }

    /**
     * An app other than the shop apps (eco, partner, lite).
     */
    public boolean isCustomApp(Context context) {
        return !isEcoApp(context) && !isPartnerApp(context) && !isLiteApp(context);
    }

    /**
     * No skin is in use (none saved, or switched back to "none").
     */
    public boolean isSkinDisabled(Context context) {
        String skin = BeanManager.getInstance().getSkinApkName(context);
        return skin.length() == 0 || "none".equals(skin);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
