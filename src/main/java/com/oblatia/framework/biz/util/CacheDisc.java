package com.oblatia.framework.biz.util;

import android.content.Context;

import java.io.File;

/**
 * Where cached and downloaded files go: the external app dirs when mounted, else the internal
 * ones. The dirs are made when missing.
 */
public class CacheDisc {

    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return ensure(dir).getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return ensure(dir).getAbsolutePath();
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
