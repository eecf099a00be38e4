/*
 * Reports whether the local Eco business switch is on, by asking the framework ConfigManager for
 * this context.
 */
package com.oblatia.ecobase.middleware;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;

/**
 * Eco业务本地配置
 */

public class EcoConfig {
    //读取配置开关
    public static boolean isEnabled(Context context) {
        return ConfigManager.getInstance(context).isEnabled();
    }
}
