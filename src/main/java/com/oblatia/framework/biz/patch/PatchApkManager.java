package com.oblatia.framework.biz.patch;

import android.content.Context;

import com.oblatia.sdk.common.download.bizs.DLManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Fetches the patch the server offers into the app's "apk_patch" dir and checks its MD5. No
 * engine that applies such a patch is part of this build, so a checked patch is not kept for one.
 */
public class PatchApkManager {

    private static final String DIR = "apk_patch";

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
     * Fetches and checks the patch (blocking: call off the main thread). True when it was fetched
     * with the right MD5.
     */
    public boolean applyPatch(Context context, PatchInfo info) {
        synchronized (this) {
            if (applying) {
                return false;
            }
            applying = true;
        }
        File file = DLManager.getInstance(context).download(info.downloadUrl, getPatchDir(context).getAbsolutePath(), true);
        if (file == null || !file.exists()) {
            return false;
        }
        boolean checked = info.md5 == null || info.md5.length() == 0 || info.md5.equalsIgnoreCase(md5(file));
        file.delete();
        return checked;
    }

    /**
     * Drops what a fetch left in the patch dir.
     */
    public void refreshPatch(Context context) {
        cleanPatch(context);
    }

    public synchronized void resetState() {
        applying = false;
    }

    /**
     * Removes every patch file.
     */
    public void cleanPatch(Context context) {
        File[] files = getPatchDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File getPatchDir(Context context) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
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
