/*
 * Wraps a ViewPager and a page indicator in one layout and moves the pager forward one page at a
 * time on a timer. setData sizes the view, installs the adapter, starts at position realCount * 10
 * and starts the timer. A Handler message then moves to the next item and reschedules itself every
 * duration milliseconds until the adapter's last item is reached. Touches, drags and
 * stopAutoScroll cancel the pending message, and the running flag guards against queuing a second
 * one. Pager positions are reduced with % realCount before they reach the indicator or the
 * caller's page listener.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.YiPageIndicator;

public class AutoScrollViewPager extends RelativeLayout {
    private ViewPager viewPager;
    private YiPageIndicator pageIndicator;
    private Handler handler;
    /**
     * The Handler message code for the auto-advance tick.
     */
    private static final int MSG_AUTO_SCROLL = 1;
    /**
     * Number of distinct pages, 0 until setData runs; startAutoScroll schedules ticks only when it
     * is above 1.
     */
    private int realCount = 0;
    /**
     * Delay between automatic page advances in milliseconds; a change takes effect from the next
     * scheduled tick.
     */
    private int duration = 5000;
    /**
     * True while a tick is pending; startAutoScroll and stopAutoScroll test it, so repeated calls
     * do not queue a duplicate message.
     */
    private boolean running = false;

    public AutoScrollViewPager(Context context) {
        super(context);
        initViews(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Bound to the looper of the thread that builds the view, so each tick runs on that thread
        // alongside the ViewPager's own work.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_AUTO_SCROLL:
                        // With no adapter or a single item the message is dropped and nothing is
                        // rescheduled.
                        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                            // Advances only while a next item exists. With an adapter of 100
                            // items, the timer stops at item 99 rather than wrapping and sets
                            // running to false, so a later startAutoScroll can schedule again.
                            if (viewPager.getCurrentItem() + 1 <= viewPager.getAdapter().getCount() - 1) {
                                running = true;
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, duration);
                            } else {
                                running = false;
                            }
                        }
                        break;
                }
            }
        };

        viewPager = new ViewPager(context);
        // Pauses auto-scroll while a finger is down, and on release or cancel starts a fresh
        // full-duration wait.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        addView(viewPager);

        pageIndicator = new YiPageIndicator(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Places the indicator in the bottom-right corner, 10 dp from the right and 8 dp from the
        // bottom, converted to pixels with the screen's display metrics.
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        addView(pageIndicator, params);
    }

    /**
     * 设置layout宽高
     */
    public void setLayoutSize(int width, int height) {
        // Edits this view's own layout params in place. They must already exist, so the view needs
        // params from a parent or from inflation before this is called.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        ViewGroup.LayoutParams layoutParams2 = viewPager.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = height;
        // The pager's params are reassigned with setLayoutParams, while this view's edited params
        // take effect through the requestLayout below.
        viewPager.setLayoutParams(layoutParams2);

        requestLayout();
    }

    /**
     * 设置view pager duration
     *
     * @param duration 单位ms
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 设置pager adapter，同时设置view pager宽度和高度
     *
     * @param pagerAdapter viewpager adapter
     * @param realCount    多少张图片
     * @param width        view pager宽度
     * @param height       view pager高度
     */
    public void setData(PagerAdapter pagerAdapter, int realCount, int width, int height) {
        // Stored first because the indicator, the start position and startAutoScroll below all
        // read it.
        this.realCount = realCount;
        setLayoutSize(width, height);

        pageIndicator.setTotalPage(realCount);
        pageIndicator.setCurrentPage(0);

        // The adapter must be in place before setCurrentItem, which moves within the adapter's
        // items.
        viewPager.setAdapter(pagerAdapter);

        if (realCount > 1) {
            // With realCount 3 the pager starts on item 30, and 30 % 3 = 0 matches the indicator's
            // page 0, leaving 30 earlier items to swipe back through.
            viewPager.setCurrentItem(realCount * 10); // 初始化位置，从第 realCount * 10 张开始
            if (pageIndicator != null) {
                pageIndicator.setVisibility(VISIBLE);
            }
        } else {
            if (pageIndicator != null) {
                // With one page or none the indicator is hidden, and startAutoScroll below
                // schedules nothing.
                pageIndicator.setVisibility(GONE);
            }
        }

        startAutoScroll();
    }

    private void resetToFirst() {
        viewPager.setCurrentItem(0);
        pageIndicator.setCurrentPage(0);
    }

    /**
     * 开始自动播放
     */
    public void startAutoScroll() {
        // Acts only when no tick is pending; the first advance comes a full duration after this
        // call.
        if (!running) {
            stopAutoScroll();
            if (realCount > 1) {
                running = true;
                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, duration);
            }
        }
    }

    /**
     * 停止自动播放
     */
    public void stopAutoScroll() {
        if (running) {
            running = false;
            // Drops the pending tick, so no advance happens after the stop.
            handler.removeMessages(MSG_AUTO_SCROLL);
        }
    }

    /**
     * 是否正在自动播放
     */
    public boolean isAutoScrolling() {
        return running;
    }

    /**
     * 设置page change listener，在做index转换后抛出
     */
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        // 先清除所有以前的OnPageChangeListener
        viewPager.clearOnPageChangeListeners();

        // 添加新的OnPageChangeListener，设置index并把index置换到正常范围内，然后抛出
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Expects setData to have set a positive realCount, since every position is reduced
            // with it; with realCount 4, pager item 41 is reported as page 1.
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                listener.onPageScrolled(arg0 % realCount, arg1, arg2);
            }

            // The indicator is updated before the caller's listener sees the reduced position.
            public void onPageSelected(int arg0) {
                pageIndicator.setCurrentPage(arg0 % realCount);
                listener.onPageSelected(arg0 % realCount);
            }

            public void onPageScrollStateChanged(int arg0) {
                // Dragging pauses the timer, and idle or settling restarts it; startAutoScroll
                // ignores the call while a tick is already pending.
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                } else {
                    startAutoScroll();
                }
                listener.onPageScrollStateChanged(arg0);
            }
        });
    }

    public int getRealCount() {
        return realCount;
    }

    /**
     * Stops the timer and drops the pager and handler references; after this, getPagerAdapter
     * returns null.
     */
    public void destroy() {
        stopAutoScroll();
        viewPager = null;
        handler = null;
    }

    public YiPageIndicator getIndicatior() {
        return pageIndicator;
    }

    public PagerAdapter getPagerAdapter() {
        return viewPager == null ? null : viewPager.getAdapter();
    }

    /**
     * 设置ViewPager当前页
     */
    public void setSelection(int position) {
        // Takes a raw pager item index, which is not reduced modulo realCount.
        viewPager.setCurrentItem(position);
    }
}
