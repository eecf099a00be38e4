package com.oblatia.sdk.core;

import android.graphics.Color;

/**
 * Color helpers.
 */
public class ColorUtils {

    private ColorUtils() {
    }

    /** color with its alpha set to alpha (0..1) times 255. */
    public static int applyAlpha(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
