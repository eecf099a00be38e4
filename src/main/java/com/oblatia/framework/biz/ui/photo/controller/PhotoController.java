/*
 * Turns chosen photos into upload files under the cache's "photo" folder, returning one path per
 * photo in input order. getInstance creates the single instance and binds it to a context once;
 * compress needs that context for the cache folder and the content resolver. compress reuses a
 * photo's existing copy and otherwise writes a new file with copy (original) or scale. scale
 * decodes the image twice: first only its size, then at a power-of-two sample that keeps the
 * longest side at or above the limit, followed by an exact resize.
 */
package com.oblatia.framework.biz.ui.photo.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.oblatia.framework.biz.ui.photo.model.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the copies of chosen photos that get uploaded: JPEGs at most 1280 pixels on their
 * longer side, in the app's cache.
 */
public class PhotoController {

    /**
     * Longest-side limit, used both to pick the sample size and as the target of the final resize.
     */
    private static final int MAX_SIDE = 1280;
    private static PhotoController instance;
    private Context context;

    public static synchronized PhotoController getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoController();
        }
        // Only the first non-null context is kept; later contexts passed here are ignored.
        if (context != null && instance.context == null) {
            instance.init(context);
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the long-lived singleton does not hold an activity;
        // the given context is the fallback.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The upload copy of each photo, in order: its earlier copy if it has one, else a new one
     * (original: the image as chosen, else scaled down and compressed). A photo that cannot be
     * read gives null.
     */
    public List<String> compress(List<PhotoModel> photos, boolean original) {
        List<String> paths = new ArrayList<String>();
        // The result of mkdirs is ignored; if the folder is missing, opening the output file
        // throws IOException and that photo gets null.
        File dir = new File(context.getCacheDir(), "photo");
        dir.mkdirs();
        for (PhotoModel photo : photos) {
            // A recorded copy is reused only while its file still exists, so a cleared cache leads
            // to a fresh copy.
            if (photo.compressPath != null && new File(photo.compressPath).exists()) {
                paths.add(photo.compressPath);
                continue;
            }
            // paths.size() grows by one for every photo, including reused ones and failures, so
            // photos handled in the same millisecond still get distinct names.
            File out = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try {
                if (original) {
                    copy(photo.Url, out);
                } else {
                    scale(photo.Url, out);
                }
                paths.add(out.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                paths.add(null);
            }
        }
        return paths;
    }

    private InputStream open(String url) throws IOException {
        // openInputStream can return null, and this is turned into an IOException so callers
        // handle it like any other read failure.
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
        if (in == null) {
            throw new IOException("cannot read " + url);
        }
        return in;
    }

    private void copy(String url, File out) throws IOException {
        InputStream in = open(url);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of stream.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
    }

    private void scale(String url, File out) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only outWidth and outHeight, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = open(url);
        BitmapFactory.decodeStream(in, null, bounds);
        // The bounds pass consumed the stream, so the image is opened again for the real decode.
        in.close();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Doubles while the halved size still reaches the limit: for 5000x3000, 5000/2=2500 ≥ 1280
        // gives 2, then 5000/4=1250 < 1280 stops, so the decode is about 2500x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        in = open(url);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
        in.close();
        // decodeStream gives null for data it cannot decode.
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        // Sampling halves only; a longer side still over the maximum is scaled down to it.
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // Multiplying before dividing keeps integer precision: 2500x1500 becomes
            // 2500*1280/2500=1280 by 1500*1280/2500=768.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side, bitmap.getHeight() * MAX_SIDE / side, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        OutputStream os = new FileOutputStream(out);
        try {
            // JPEG at quality 80; compress reports failure by returning false.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
                throw new IOException("not compressed: " + url);
            }
        } finally {
            os.close();
            // The bitmap's pixels are freed whether or not writing succeeded.
            bitmap.recycle();
        }
    }
}
