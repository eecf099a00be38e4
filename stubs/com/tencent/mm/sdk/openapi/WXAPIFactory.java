/*
 * Plain stand-in for the WeChat SDK (outside code that no registry serves), written for this project from
 * its callers: sign-in and pay through WeChat, which is never installed here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes the app's handle on WeChat: one that finds WeChat not installed.
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
