/*
 * Puts a tag in front of a TextView's text as a span: a rounded text background, a local drawable
 * with the tag text painted on it, or an image loaded from a URL. The two image paths prefix two
 * placeholder spaces and scale the bitmap to the view's text size with scaleBitmap. They then wrap
 * it in TagImageBackgroundSpan over the first placeholder character. When building an image tag
 * fails, the view falls back to the plain text.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.PainterCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.DeviceUtils;

public class SpannableUtil {
    /**
     * While null, every method runs its own body; once set, a method first asks PatchProxy whether
     * it takes that call's id and, if so, returns the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int TAG_MODE_TEXT = 1;
    public static int TAG_MODE_IMAGE = 2;

    /**
     * @param str     显示的主题word
     * @param tag     标签word
     * @param tag_bg  背景色
     * @param tag_clr 字体色
     * @param tag_r   圆角半径dp
     */
    public static void setRoundedTag(Context context, TextView tv, String str, String tag, int tag_bg, int tag_clr, int tag_r) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, tv, str, tag, new Integer(tag_bg), new Integer(tag_clr), new Integer(tag_r)}, null, changeQuickRedirect, true, 4040)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, tv, str, tag, new Integer(tag_bg), new Integer(tag_clr), new Integer(tag_r)}, null, changeQuickRedirect, true, 4040);
            return;
        }
        // The span covers only indexes 0 to tag.length(), so the separating space and str keep the
        // default style.
        SpannableStringBuilder builder = new SpannableStringBuilder(tag + " " + str);
        TagRoundedBackgroundSpan span = new TagRoundedBackgroundSpan(context, tag_r, tag_clr, tag_bg);
        // Text size is the text_size_12 dimension in pixels, truncated to int.
        span.setTextSize((int) context.getResources().getDimension(R.dimen.text_size_12));
        span.setPadding(1);

        builder.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    public static void setImageTag(Context context, TextView tv, String str, int defaultBitmap, String tag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, tv, str, new Integer(defaultBitmap), tag}, null, changeQuickRedirect, true, 4041)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, tv, str, new Integer(defaultBitmap), tag}, null, changeQuickRedirect, true, 4041);
            return;
        }
        String headChar = "  ";
        SpannableStringBuilder builder = new SpannableStringBuilder(headChar + str);
        try {
            // The tag text is painted at 14dp, whatever size the TextView itself uses.
            float textSize = DeviceUtils.dip2px(context, 14);
            Bitmap defautlt = BitmapFactory.decodeResource(context.getResources(), defaultBitmap);
            Bitmap before = drawTextOnBitmap(defautlt, tag, textSize);
            // Makes the bitmap's height 1.1 times the view's text size: a 42px text size on a 60px
            // bitmap gives 0.77, about 46px tall.
            float scale = 1.0f * tv.getTextSize() / before.getHeight() * 1.1f;
            Bitmap after = scaleBitmap(before, scale);
            TagImageBackgroundSpan span = new TagImageBackgroundSpan(context, after);
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//这里1是下标，两个空格是占位子用
            tv.setText(builder);
        } catch (Exception e) {
            // Any failure, such as a null bitmap from drawTextOnBitmap reaching getHeight, leaves
            // the view showing just str.
            e.printStackTrace();
            tv.setText(str);
        }
    }

    public static void setNetworkImageTag(final Context context, final TextView tv, final String str, String imagePath) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, tv, str, imagePath}, null, changeQuickRedirect, true, 4042)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, tv, str, imagePath}, null, changeQuickRedirect, true, 4042);
            return;
        }
        String headChar = "  ";
        final SpannableStringBuilder builder = new SpannableStringBuilder(headChar + str);
        try {
            int width = DeviceUtils.dip2px(context, 16), height = DeviceUtils.dip2px(context, 45);
            float textSize = DeviceUtils.dip2px(context, 14);
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            // The load completes through the callback, so the view's text is set only there; until
            // then this method leaves the view's existing text alone.
            FrescoPainter.getInstance().loadBitmap(imagePath, new PainterCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String url, Bitmap mCurrentBitmap) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, mCurrentBitmap}, this, changeQuickRedirect, false, 4038)) {
                        PatchProxy.accessDispatchVoid(new Object[]{url, mCurrentBitmap}, this, changeQuickRedirect, false, 4038);
                        return;
                    }
                    // Here the bitmap is scaled to exactly the text size height, without the 1.1
                    // factor used in setImageTag.
                    float scale = 1.0f * tv.getTextSize() / mCurrentBitmap.getHeight();
                    Bitmap after = scaleBitmap(mCurrentBitmap, scale);
                    TagImageBackgroundSpan span = new TagImageBackgroundSpan(context, after);
                    builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//这里1是下标，两个空格是占位子用
                    tv.setText(builder);
                }

                @Override
                public void onFailure(String url, Throwable throwable) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, throwable}, this, changeQuickRedirect, false, 4039)) {
                        PatchProxy.accessDispatchVoid(new Object[]{url, throwable}, this, changeQuickRedirect, false, 4039);
                        return;
                    }
                    // A failed load shows str with no tag.
                    tv.setText(str);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the load, not failures reported later
            // through onFailure.
            e.printStackTrace();
            tv.setText(str);
        }
    }

    /**
     * 在原始图片的基础上画出已参数文字
     *
     * @param defaultBitmap  原始图片
     * @param drawTextString 写的文字
     * @param textSize       文字大小
     */
    public static Bitmap drawTextOnBitmap(Bitmap defaultBitmap, String drawTextString, float textSize) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{defaultBitmap, drawTextString, new Float(textSize)}, null, changeQuickRedirect, true, 4043)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{defaultBitmap, drawTextString, new Float(textSize)}, null, changeQuickRedirect, true, 4043);
        }
        // A null bitmap or empty text returns the input bitmap itself, so a caller can get null
        // back.
        if (defaultBitmap != null && !TextUtils.isEmpty(drawTextString)) {
            // startX assumes each character is textSize wide: width 200 and four characters at
            // size 30 give (200 - 120) / 2 = 40.
            int w = defaultBitmap.getWidth();
            int h = defaultBitmap.getHeight();
            //此处计算不完全，只是大部分词是这样的。
            float startX = (w - drawTextString.length() * textSize) / 2f;
            // Draws onto a fresh ARGB_8888 bitmap of the same size, leaving defaultBitmap itself
            // unchanged.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(defaultBitmap, 0f, 0f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // The baseline sits at (h + textSize) / 2 - 5, so height 60 and size 30 put it at 40.
            canvas.drawText(drawTextString, startX, (h + textSize) / 2f - 5f, paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmap;
        }
        return defaultBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap beforeBitmap, float scale) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{beforeBitmap, new Float(scale)}, null, changeQuickRedirect, true, 4044)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{beforeBitmap, new Float(scale)}, null, changeQuickRedirect, true, 4044);
        }
        Matrix matrix = new Matrix();
        // Scales both axes by the same factor with filtering: 0.5 on a 60x40 bitmap gives 30x20.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(beforeBitmap, 0, 0, beforeBitmap.getWidth(), beforeBitmap.getHeight(), matrix, true);
    }
}
