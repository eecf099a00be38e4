package com.oblatia.sdk.common.download.utils;

import java.io.File;
import java.io.IOException;

/**
 * Files of downloads.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** The folder at path, made if missing; null when it cannot be made. */
    public static File createFolder(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** The file name in folder dir, made empty if missing; null when it cannot be made. */
    public static File createFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            return file.exists() || file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The last path segment of url, without its query. */
    public static String getFileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
