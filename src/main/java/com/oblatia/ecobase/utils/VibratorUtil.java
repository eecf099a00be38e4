/*
 * Looks up the system Vibrator service on every call and runs either one pulse of a fixed length
 * or an on/off pattern.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类，调用前需要申请权限
 */
public class VibratorUtil {

    /**
     * 指定毫秒数
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 自定义震动频率
     *
     * @param pattern, 每个参数代表震动或者停提的毫秒数，第二个参数代表是否循环
     */
    public static void vibratePattern(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The second argument is the pattern index to repeat from, or -1 for none. Passing true
        // loops from index 1 until cancelled, so the first entry runs only once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
