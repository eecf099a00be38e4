/*
 * Plain stand-in for the Alibaba base SDK (outside code that no registry serves), written for this
 * project from its callers; it serves the trade SDK stand-in (com.alibaba.nb.android.trade).
 */
package com.alibaba.sdk.android.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the file, or the directory with everything in it.
     *
     * @return whether it is gone
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
