package com.oblatia.framework.biz.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bitmap scaling and saving, and the pixel size that an image url names.
 */
public class BitmapUtil {

    /** "..._750x400.jpg": width and height at the end of the file name. */
    private static final Pattern SIZE_IN_NAME = Pattern.compile("_(\\d+)[xX](\\d+)(?:\\.\\w+)?$");

    /**
     * {width, height} from an url whose file name ends in "_<w>x<h>", else null.
     */
    public static int[] getImageSize(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        Matcher m = SIZE_IN_NAME.matcher(path);
        if (!m.find()) {
            return null;
        }
        try {
            int w = Integer.parseInt(m.group(1));
            int h = Integer.parseInt(m.group(2));
            return w > 0 && h > 0 ? new int[]{w, h} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Whether a picture of this {width, height} is a long picture (three times as high as wide,
     * or more); an unknown size is not.
     */
    public static boolean isLongImage(int[] size) {
        return size != null && size.length == 2 && size[0] > 0 && size[1] >= size[0] * 3;
    }

    /**
     * A copy of the bitmap at the given size; null when the size or bitmap is unusable.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as JPEG under the app's files dir with the given name, lowering the
     * quality in steps of qualityStep until it fits maxBytes (or the quality reaches the step).
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, int qualityStep, long maxBytes) {
        if (bitmap == null) {
            return false;
        }
        int quality = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxBytes && quality - qualityStep > 0) {
            quality -= qualityStep;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            bytes.writeTo(out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
