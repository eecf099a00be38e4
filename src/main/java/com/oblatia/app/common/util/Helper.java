package com.oblatia.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.oblatia.app.common.R;

/**
 * Small jobs of the modules' screens: starting screens and outside apps, tags, highlighted text.
 */
public class Helper {

    /**
     * Starts the activity (in a new task when the context is no activity).
     */
    public static void startActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in the app market, to rate it (nothing when no market is installed).
     */
    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the address in the app that handles it (the browser).
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Plays the video in the app that plays videos.
     */
    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Makes the text view a small tag: the text in white on a rounded patch of the colour.
     */
    public static void setTagText(Context context, TextView view, String text, int colorId) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(colorId));
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
        view.setBackgroundDrawable(background);
        view.setTextColor(0xFFFFFFFF);
        view.setText(text);
    }

    /**
     * The app's theme colour as "#RRGGBB", for HTML text.
     */
    public static String getThemeColor(Context context) {
        return String.format("#%06X", context.getResources().getColor(R.color.app_common_theme) & 0xFFFFFF);
    }

    /**
     * The number of characters of the text; 0 for null.
     */
    public static int getTextCount(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * The text with each occurrence of highlight drawn in the colour.
     */
    public static CharSequence highlightText(Context context, String text, String highlight, int colorId) {
        SpannableString spannable = new SpannableString(text);
        if (highlight == null || highlight.length() == 0) {
            return spannable;
        }
        int color = context.getResources().getColor(colorId);
        int from = text.indexOf(highlight);
        while (from >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), from, from + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = text.indexOf(highlight, from + highlight.length());
        }
        return spannable;
    }
}
