/*
 * Replaces a run of text with a bitmap. getSize reserves the bitmap's width in the line, and draw
 * paints the bitmap at the run's x, vertically centred between 0 and bottom. The remaining private
 * methods measure text and convert or scale drawables into bitmaps. A null or recycled bitmap
 * draws nothing.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 控制好文本里插入图片 <br />
 * <br>
 * <b>1、</b> 传入bitmap
 */

public class TagImageBackgroundSpan extends ReplacementSpan {
    /**
     * While null, every method runs its own body; once set, a method first asks PatchProxy whether
     * it takes that call's id for this instance and, if so, returns the proxy's result instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * May be null; getSize then reserves no width.
     */
    private Bitmap image = null;
    private Context context;

    public TagImageBackgroundSpan(Context context, Bitmap bitmap) {
        this.context = context;
        image = bitmap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, patchRedirect, false, 4047)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, patchRedirect, false, 4047);
            return;
        }
        // A recycled bitmap is skipped here, but getSize still reserves its width, leaving a blank
        // gap.
        if (image != null && !image.isRecycled()) {
            // Draws at the span's x and centres within 0..bottom, so it fits a span on the first
            // line, where callers put it. Bottom 50 and height 30 give y 10.
            int yPosition = (int) ((bottom - image.getHeight()) / 2f);
            canvas.drawBitmap(image, x, yPosition, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, patchRedirect, false, 4048)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, patchRedirect, false, 4048);
        }
        // fm is left unchanged, so the line keeps the text's ascent and descent, and a bitmap
        // taller than the line gets no extra height.
        if (image != null) {
            return image.getWidth();
        } else {
            return 0;
        }
    }

    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end)}, this, patchRedirect, false, 4049)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end)}, this, patchRedirect, false, 4049);
        }
        // Width of the characters from start to end at the paint's current size and typeface.
        return paint.measureText(text, start, end);
    }

    private float getTextHeight(Paint paint) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{paint}, this, patchRedirect, false, 4050)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{paint}, this, patchRedirect, false, 4050);
        }
        Rect rect = new Rect();
        // The bounds cover only index 0 to 1, the first of the two characters, so the height is
        // that one glyph's box at the paint's current size.
        paint.getTextBounds("标签", 0, 1, rect);
        return rect.height();
    }

    private Bitmap drawableToScaledBitmap(Drawable drawable, int width, int height) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{drawable, new Integer(width), new Integer(height)}, this, patchRedirect, false, 4051)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable, new Integer(width), new Integer(height)}, this, patchRedirect, false, 4051);
        }
        // Filtering is off, so pixels are scaled nearest-neighbour, unlike in scaleDrawable.
        return Bitmap.createScaledBitmap(drawableToBitmap(drawable), width, height, false);
    }

    private Drawable scaleDrawable(Drawable drawable, int width, int height) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{drawable, new Integer(width), new Integer(height)}, this, patchRedirect, false, 4052)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{drawable, new Integer(width), new Integer(height)}, this, patchRedirect, false, 4052);
        }
        // Scaled with filtering and wrapped in a new BitmapDrawable.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(drawableToBitmap(drawable), width, height, true);
        return new BitmapDrawable(scaledBitmap);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, 4053)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, 4053);
        }
        // Needs a positive intrinsic width and height, because createBitmap rejects sizes of 0 or
        // less. An opaque drawable gets RGB_565, and anything else gets ARGB_8888 to keep alpha.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before draw so the drawable fills the new bitmap instead of painting into
        // whatever bounds it had before.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
