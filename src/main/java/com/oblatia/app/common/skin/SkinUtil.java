package com.oblatia.app.common.skin;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where skin files are kept: the directory "skin" in the app's files.
 */
public class SkinUtil {

    private static SkinUtil instance;

    public static synchronized SkinUtil getInstance() {
        if (instance == null) {
            instance = new SkinUtil();
        }
        return instance;
    }

    public String getSkinDirPath(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The path of the skin file of that name.
     */
    public String getSkinPath(Context context, String fileName) {
        return getSkinDirPath(context) + "/" + fileName;
    }

    public boolean isSkinFileExists(Context context, String fileName) {
        return fileName != null && fileName.length() > 0 && new File(getSkinPath(context, fileName)).isFile();
    }

    /**
     * Copies a downloaded skin file into the skin directory under the given name.
     *
     * @return whether the file is now there
     */
    public boolean copySkinFile(Context context, File source, String fileName) {
        File target = new File(getSkinPath(context, fileName));
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return target.isFile();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
