/*
 * Stores objects by name as fastjson text in files under the app's private files dir, and reads
 * them back. save serializes and overwrites the file for a name. load and getList both go through
 * read, which returns the whole file as UTF-8 text or null, and then parse it as one object or as
 * a list. save and read both get their file from getFile, which creates the folder when it is
 * missing.
 */
package com.oblatia.framework.biz.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Keeps one object per name as a JSON file under the app's files dir ("fast_persistence/").
 * Reading a name never saved gives null.
 */
public class FastPersistenceDAO {

    private static final String DIR = "fast_persistence";

    /**
     * Any earlier content for the name is replaced. An I/O error returns false, and finally closes
     * the stream in either case.
     */
    public static boolean save(Context context, Object object, String name) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(context, name));
            out.write(JSON.toJSONString(object).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static <T> T load(Context context, String name, Class<T> clazz) {
        String json = read(context, name);
        // A missing or unreadable file gives null before any parsing.
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    public static <T> List<T> getList(Context context, String name, Class<T> clazz) {
        String json = read(context, name);
        return json == null ? null : JSON.parseArray(json, clazz);
    }

    private static String read(Context context, String name) {
        File file = getFile(context, name);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length, and the loop keeps reading because one
            // read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                // If the stream ends before the buffer fills, the loop stops, and only the off
                // bytes actually read are turned into text.
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static File getFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is used exactly as given as the file name inside that folder.
        return new File(dir, name);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
