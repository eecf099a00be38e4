/*
 * Reads the running app's own PackageInfo and its versionName from the package manager; a failed
 * lookup is rethrown as an unchecked IllegalStateException, so callers handle no checked
 * exception.
 */
package com.oblatia.framework.biz.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's own package information.
 */
public class PackageUtil {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }
}
