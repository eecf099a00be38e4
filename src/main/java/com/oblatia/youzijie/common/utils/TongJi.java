package com.oblatia.youzijie.common.utils;

import com.oblatia.sdk.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * The app shell's statistics: an event counted with Umeng.
 */
public class TongJi {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(BaseApplication.getContext(), eventId);
    }
}
