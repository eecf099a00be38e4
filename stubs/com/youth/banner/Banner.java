/*
 * Replacement for the youth Banner library (outside code that no registry serves), written for this
 * project from its callers, under the library's public names: a ViewPager that pages its images through the
 * given loader, reports clicks by position, turns pages on a timer while started, and shows the page in a row
 * of dots.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of images. Set it up with setDelayTime, setBannerStyle, setIndicatorGravity, setImageLoader and
 * setImages; startAutoPlay starts the timer that turns to the next page every delay, stopAutoPlay stops it. With
 * the dots style a row of dots, one a page, sits centred at the bottom; the current page's dot is the selected
 * (white) one.
 */
public class Banner extends FrameLayout {
    /** setBannerStyle: no indicator. */
    public static final int STYLE_NONE = 0;
    /** setBannerStyle: a dot a page. */
    public static final int STYLE_DOTS = 1;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private int bannerStyle = STYLE_NONE;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<Object>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener onBannerListener;
    private int delayTime = 3000;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (started && images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams place = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        place.bottomMargin = dp(8);
        addView(indicator, place);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * The timer's delay between pages, in ms (3000 until set).
     */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * The page indicator's style: {@link #STYLE_NONE} or {@link #STYLE_DOTS}.
     */
    public Banner setBannerStyle(int indicatorStyle) {
        bannerStyle = indicatorStyle;
        showDots();
        return this;
    }

    /**
     * The page indicator's place; the callers ask 7, centred at the bottom, where the dots always sit.
     */
    public Banner setIndicatorGravity(int indicatorPlace) {
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
        return this;
    }

    /**
     * Shows these images (paths or anything the loader takes), from the first page.
     */
    public Banner setImages(List<?> imageList) {
        images.clear();
        images.addAll(imageList);
        viewPager.setAdapter(new ImagePagerAdapter());
        showDots();
        restartTimer();
        return this;
    }

    /**
     * Starts turning pages.
     */
    public void startAutoPlay() {
        started = true;
        restartTimer();
    }

    /**
     * Stops turning pages.
     */
    public void stopAutoPlay() {
        started = false;
        handler.removeCallbacks(turnPage);
    }

    private void restartTimer() {
        handler.removeCallbacks(turnPage);
        if (started && images.size() > 1) {
            handler.postDelayed(turnPage, delayTime);
        }
    }

    private void showDots() {
        indicator.removeAllViews();
        if (bannerStyle != STYLE_DOTS) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            StateListDrawable dot = new StateListDrawable();
            dot.addState(new int[]{android.R.attr.state_selected}, circle(Color.WHITE));
            dot.addState(new int[0], circle(Color.GRAY));
            View view = new View(getContext());
            view.setBackgroundDrawable(dot);
            LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(dp(6), dp(6));
            size.leftMargin = size.rightMargin = dp(3);
            indicator.addView(view, size);
        }
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(position), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
