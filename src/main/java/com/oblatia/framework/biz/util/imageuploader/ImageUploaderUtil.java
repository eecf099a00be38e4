package com.oblatia.framework.biz.util.imageuploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblatia.framework.biz.VelmefenApplication;
import com.oblatia.framework.biz.http.host.HostConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files for upload and the addresses of uploaded images. An uploaded image is served by the
 * image server ("SERVER_IMAGE") under the name it was uploaded with; a user's avatar is named
 * "avatar_<user identity>.jpg".
 */
public class ImageUploaderUtil {

    public static final int MAX_SIDE = 1280;

    /**
     * A JPEG copy of the image at path, at most MAX_SIDE pixels on its longer side, in the app's
     * cache ("upload/"); null when the image cannot be read.
     */
    public static File getUploadFile(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                return null;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The address of an uploaded image by its name; an address is returned as it is.
     */
    public static String getImageUrl(String name) {
        if (name == null || name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        String host = HostConfig.getInstance(VelmefenApplication.getContext()).getHost("SERVER_IMAGE");
        return host + (name.startsWith("/") ? name : "/" + name);
    }

    public static String getAvatarUrl(String userIdentity) {
        if (userIdentity == null || userIdentity.length() == 0) {
            return null;
        }
        return getImageUrl("avatar_" + userIdentity + ".jpg");
    }

    /**
     * The file of that name in the app's files dir.
     */
    public static File getFilesDirFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
