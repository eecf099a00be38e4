package com.oblatia.app.common.networktool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblatia.sdk.core.LogUtils;
import com.velmefen.supportlib.BeanManager;

/**
 * Network diagnostics for the feedback page: writes the device's network state to the log that
 * goes along with a feedback.
 */
public class NetworkCheckController {

    private static final String TAG = "NetworkCheckController";

    private static NetworkCheckController instance;

    public static synchronized NetworkCheckController getInstance() {
        if (instance == null) {
            instance = new NetworkCheckController();
        }
        return instance;
    }

    /**
     * Logs the active network's type and whether it is connected ("none" without one).
     */
    public void checkNetwork() {
        Context context = BeanManager.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        LogUtils.info(TAG, info == null ? "network: none" : "network: " + info.getTypeName() + (info.isConnected() ? " connected" : " not connected"));
    }
}
