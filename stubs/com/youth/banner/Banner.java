/*
 * Replacement for the youth Banner library (outside code that no registry serves), written for this
 * project from its callers, under the library's public names: a ViewPager that pages its images through the
 * given loader, reports clicks by position, and turns pages on a timer while started.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of images. Set it up with setDelayTime, setBannerStyle, setIndicatorGravity, setImageLoader and
 * setImages; startAutoPlay starts the timer that turns to the next page every delay, stopAutoPlay stops it. The replacement
 * draws no page indicator, so the indicator's style and place are taken and not used.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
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
    }

    /**
     * The timer's delay between pages, in ms (3000 until set).
     */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * The page indicator's style (0: none); not drawn here.
     */
    public Banner setBannerStyle(int indicatorStyle) {
        return this;
    }

    /**
     * The page indicator's place; not drawn here.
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
