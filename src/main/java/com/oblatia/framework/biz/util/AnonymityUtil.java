package com.oblatia.framework.biz.util;

import android.content.Context;

import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads what the signed APK's manifest (META-INF/MANIFEST.MF) records about its entries.
 */
public class AnonymityUtil {

    /**
     * The SHA1 digest that the APK manifest records for an entry (e.g. "classes2.dex"), or null
     * when the APK is not signed that way or has no such entry.
     */
    public static String getMFEntrySHA1(Context context, String entryName) {
        JarFile jar = null;
        try {
            jar = new JarFile(context.getApplicationInfo().sourceDir);
            Manifest manifest = jar.getManifest();
            if (manifest == null) {
                return null;
            }
            Attributes attributes = manifest.getAttributes(entryName);
            return attributes == null ? null : attributes.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
