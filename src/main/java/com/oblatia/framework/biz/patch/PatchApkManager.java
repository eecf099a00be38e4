package com.oblatia.framework.biz.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.download.bizs.DLManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Fetches the patch the server offers into the app's "apk_patch" dir and keeps it, with its MD5
 * and the app version it was made for, for the next start. A patch for another app version is
 * dropped.
 */
public class PatchApkManager {

    private static final String DIR = "apk_patch";
    private static final String PREF_NAME = "apk_patch";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_PATH = "path";
    private static final String KEY_VERSION = "version";

    private static PatchApkManager instance;

    /** a patch is being fetched */
    private boolean applying;

    public static synchronized PatchApkManager getInstance() {
        if (instance == null) {
            instance = new PatchApkManager();
        }
        return instance;
    }

    /**
     * Fetches and checks the patch (blocking: call off the main thread). True when the patch is
     * in place: fetched now with the right MD5, or kept already.
     */
    public boolean applyPatch(Context context, PatchInfo info) {
        synchronized (this) {
            if (applying) {
                return false;
            }
            applying = true;
        }
        SharedPreferences prefs = prefs(context);
        String kept = prefs.getString(KEY_PATH, null);
        if (kept != null && new File(kept).exists() && info.md5 != null && info.md5.equalsIgnoreCase(prefs.getString(KEY_MD5, null))) {
            return true;
        }
        File file = DLManager.getInstance(context).download(info.downloadUrl, getPatchDir(context).getAbsolutePath(), true);
        if (file == null || !file.exists()) {
            return false;
        }
        if (info.md5 != null && info.md5.length() > 0 && !info.md5.equalsIgnoreCase(md5(file))) {
            file.delete();
            return false;
        }
        prefs.edit().putString(KEY_PATH, file.getAbsolutePath())
                .putString(KEY_MD5, info.md5)
                .putString(KEY_VERSION, info.key)
                .commit();
        return true;
    }

    /**
     * Drops the kept patch when it was made for another app version or its file is gone.
     */
    public void refreshPatch(Context context) {
        SharedPreferences prefs = prefs(context);
        String path = prefs.getString(KEY_PATH, null);
        if (path == null) {
            return;
        }
        String version = prefs.getString(KEY_VERSION, null);
        if (!new File(path).exists() || version == null || !version.equals(PackageUtil.getVersionName(context))) {
            cleanPatch(context);
        }
    }

    public synchronized void resetState() {
        applying = false;
    }

    /**
     * Removes every patch file and what is known of them.
     */
    public void cleanPatch(Context context) {
        File[] files = getPatchDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        prefs(context).edit().clear().commit();
    }

    private File getPatchDir(Context context) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
