/*
 * Builds an auto-scrolling banner pager from the non-SDK-source ads passed to loadBanners and
 * reports which banners are seen and clicked. loadBanners first clears any previous banner, then
 * inflates the gallery, wires the click and page-change handlers, and posts a runnable that
 * records the first impression and registers a list-scroll listener. Auto-scrolling runs only
 * while the enclosing fragment is visible, the banner is not hidden and its on-screen position
 * lies inside the window set up in the constructor. Those conditions live in fields that the
 * EventBus handlers, the scroll listener and the posted runnable all read and write. The
 * hasShownFirst flag makes sure the first banner's SHOW is reported at most once per load,
 * whichever of those paths gets there first.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter;
import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.event.CommunityBannerVisibleEvent;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.oblatia.framework.biz.event.AppBackgroundEvent;
import com.oblatia.framework.biz.event.FragmentVisibleEvent;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommunityBannerCRManager extends BaseManager
{
    private static final String TAG = "CommunityBannerCRManager";
    /**
     * Backs the pager adapter, because setupGallery hands this same list to
     * AutoScrollViewPagerAdapter. clearBanner empties it before notifying the adapter.
     */
    private List<CRModel> crModels = new ArrayList<>();
    private AutoScrollViewPager viewPager;
    private AutoScrollViewPagerAdapter pagerAdapter;
    /**
     * Real (looped-out) positions of SDK-source ads already reported in this load, so each of them
     * sends SHOW only once. clearBanner resets it.
     */
    private ArrayList<Integer> shownPositions = new ArrayList<>();
    /**
     * Set by a hidden CommunityBannerVisibleEvent or by AppBackgroundEvent. Only a visible
     * CommunityBannerVisibleEvent clears it again.
     */
    private boolean isHidden;
    /**
     * Starts true so the first load can report before any FragmentVisibleEvent arrives.
     */
    private boolean isFragmentVisible = true;
    private boolean hasShownFirst = false;
    private boolean isListViewShown;
    /**
     * True while the pager's top edge is outside the window from topLimit minus its height to
     * bottomLimit.
     */
    private boolean isOffScreen;
    private int topLimit;
    private int bottomLimit;

    public CommunityBannerCRManager(Context context, CRGlobalConfig crGlobalConfig)
    {
        super(context, crGlobalConfig);
        // Registering lets the onEventMainThread methods below receive their events on the main
        // thread. Every handler null-checks viewPager because events can arrive before any banner
        // is loaded.
        EventBus.getDefault().register(this);
        // The visible window runs from 75dp below the top of the screen to 50dp above the bottom.
        // At density 2 on a 1920px screen that is 150px to 1820px.
        topLimit = DeviceUtils.dip2px(this.context, 75.0F);
        bottomLimit = DeviceUtils.getScreenHeight(this.context) - DeviceUtils.dip2px(this.context, 50.0F);
    }

    public List<CRModel> getCrModels()
    {
        return crModels;
    }

    public AutoScrollViewPager getViewPager()
    {
        return viewPager;
    }

    public AutoScrollViewPagerAdapter getPagerAdapter()
    {
        return pagerAdapter;
    }

    /**
     * 加载banner广告
     */
    public void loadBanners(List<CRModel> models, final CRRequestConfig config, AdapterGalleryManager
            galleryAdapterManager)
    {
        // Any failure while building the banner is printed and swallowed, so the caller never sees
        // an exception.
        try
        {
            // Reset before anything else so that the new load reports its own first impression.
            hasShownFirst = false;
            List<CRModel> originModels = new ArrayList<>();
            List<CRModel> taobaoModels = new ArrayList<>();

            for (CRModel model : models)
            {
                // Only non-SDK-source models are displayed here. The SDK-source ones are set aside
                // and are not shown by this method.
                if (!CRSource.isSdkSource(model.source))
                {
                    originModels.add(model);
                } else
                {
                    taobaoModels.add(model);
                }
            }

            // Runs even when nothing will be shown, so an empty result still removes the previous
            // banner and empties the banner cache.
            clearBanner(config);

            if (originModels.size() == 0)
                return;

            crModels.addAll(originModels);
            CRController.getInstance().getCacheManager().setBannerModels(originModels);
            isOffScreen = false;
            // Inflated with a null parent, so the gallery's layout params come from the later
            // addView into the banner layout.
            View bannerCRView = config.getLayoutInflater().inflate(R.layout.ad_gallery, null);
            setupGallery(bannerCRView, crModels);
            config.getBannerLayout().addView(bannerCRView);
            // Must follow setupGallery, because it dereferences the pagerAdapter and viewPager
            // that setupGallery creates.
            setupListeners(config);

            // Posting delays this work until after the banner has been laid out, so
            // getLocationOnScreen and getHeight return real values.
            config.getBannerLayout().post(new Runnable()
            {
                @Override
                public void run()
                {
                    updateScrollState();
                    if (crModels.size() >= 1)
                    {
                        // Starts the loop far from index 0 so the user can also swipe backwards.
                        // Ten times the count is a multiple of the count, so with 3 ads the pager
                        // opens at 30 and a modulo mapping lands it on the first ad.
                        if (crModels.size() > 1)
                            viewPager.setSelection(crModels.size() * 10);
                        // The first SHOW is sent here only when every visibility condition holds.
                        // Otherwise one of the scroll or event paths sends it later.
                        if (isFragmentVisible && !isHidden && !hasShownFirst && !isOffScreen)
                        {
                            hasShownFirst = true;
                            reportPosition(0);
                            CRController.getInstance().postStatics(crModels.get(0), ACTION.SHOW);
                        }
                    }

                    // Registered on each load under the same key. Its callbacks track whether the
                    // list is showing and move auto-scroll on and off as the banner crosses the
                    // visible window.
                    config.addOnListViewStatusListener(-10001, new OnListViewStatusListener()
                    {
                        @Override
                        public void onShow()
                        {
                            isListViewShown = true;
                        }

                        @Override
                        public void onHide()
                        {
                            isListViewShown = false;
                        }

                        @Override
                        public void onScroll()
                        {
                            // Scroll positions are ignored while the list is hidden or after
                            // clearBanner has nulled the pager.
                            if (isListViewShown && viewPager != null)
                            {
                                int[] location = new int[2];
                                viewPager.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                // With a 300px-tall pager and topLimit 150px, any y from -150 to
                                // bottomLimit counts as on screen. That means at least part of the
                                // banner is below the 150px line.
                                if (y >= (topLimit - viewPager.getHeight()) && y <= bottomLimit)
                                {
                                    isOffScreen = false;
                                    if (viewPager != null && !viewPager.isAutoScrolling())
                                        viewPager.startAutoScroll();
                                    // Scrolling the banner into view can be the first time it is
                                    // actually seen, so the first impression may be sent from
                                    // here.
                                    if (!hasShownFirst)
                                    {
                                        hasShownFirst = true;
                                        reportPosition(0);
                                        CRController.getInstance().postStatics(crModels.get(0), ACTION.SHOW);
                                    }
                                } else
                                {
                                    isOffScreen = true;
                                    if (viewPager != null && viewPager.isAutoScrolling())
                                        viewPager.stopAutoScroll();
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only refreshes isOffScreen and stops a running auto-scroll. It never starts one. It
     * dereferences viewPager before the null check, so it must run after setupGallery has assigned
     * the pager.
     */
    private void updateScrollState()
    {
        int[] location = new int[2];
        viewPager.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (y >= (topLimit - viewPager.getHeight()) && y <= bottomLimit)
        {
            isOffScreen = false;
        } else
        {
            isOffScreen = true;
            if (viewPager != null && viewPager.isAutoScrolling())
                viewPager.stopAutoScroll();
        }
    }

    /**
     * 清除广告
     */
    public void clearBanner(CRRequestConfig config)
    {
        try
        {
            // Clearing the shared list and then calling notifyDataSetChanged below empties the old
            // adapter before its pager is hidden.
            shownPositions.clear();
            crModels.clear();
            isOffScreen = false;
            CRController.getInstance().getCacheManager().setBannerModels(new ArrayList());
            if (viewPager != null)
            {
                pagerAdapter.notifyDataSetChanged();
                viewPager.setVisibility(View.GONE);
                if (viewPager.isAutoScrolling())
                    viewPager.stopAutoScroll();
                // Drops the adapter that AdapterGalleryManager may hold for this page and pager,
                // and only when one is registered.
                if (CRController.getInstance().getGalleryAdapterManager().getAdapter(config.getPageId(),
                        getViewPager()) != null)
                {
                    CRController.getInstance().getGalleryAdapterManager().removeAdapter(config.getPageId(), getViewPager());
                }
                // Nulling these turns the event handlers and the scroll listener into no-ops until
                // the next load.
                viewPager = null;
                pagerAdapter = null;
            }
            // Runs whether or not a pager existed, so the banner container is always emptied.
            config.getBannerLayout().removeAllViews();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setupGallery(View view, List<CRModel> models)
    {
        try
        {
            viewPager = (AutoScrollViewPager) view.findViewById(R.id.galleryHeader);
            // Gives the page indicator its two skin colours, presumably for the normal and
            // selected dot states.
            viewPager.getIndicatior().setColors(SkinManager.getInstance().getColor(R.color.white_a),
                    SkinManager.getInstance().getColor(R.color.red_b));
            RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            galleryParams.width = DeviceUtils.getScreenWidth(context.getApplicationContext());
            // Keeps a 64:29 width-to-height ratio. A 1080px-wide screen gives 1080 * 29 / 64 =
            // 489, with integer division dropping the .375.
            galleryParams.height = galleryParams.width * 29 / 64;
            viewPager.requestLayout(); // 强制重新布局
            pagerAdapter = new AutoScrollViewPagerAdapter(context, models);
            viewPager.setData(pagerAdapter, models.size(), galleryParams.width, galleryParams.height);
            // Stops scrolling straight away if the page is already invisible or hidden when the
            // banner is built.
            if ((!isFragmentVisible || isHidden) && viewPager.isAutoScrolling())
            {
                viewPager.stopAutoScroll();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller put a different adapter and item count into the existing pager at the same
     * full-width 64:29 size. viewPager must already exist.
     */
    public void updateAdapter(PagerAdapter pagerAdapter, int size)
    {
        int width = DeviceUtils.getScreenWidth(context.getApplicationContext());
        int height = width * 29 / 64;
        viewPager.setData(pagerAdapter, size, width, height);
        if ((!isFragmentVisible || isHidden) && viewPager.isAutoScrolling())
        {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Both handlers read the pager's current adapter at event time, so they keep working after
     * updateAdapter swaps in an ExGalleryAdapter.
     */
    private void setupListeners(final CRRequestConfig config)
    {
        try
        {
            pagerAdapter.setItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    try
                    {
                        PagerAdapter adapter = viewPager.getPagerAdapter();
                        CRModel crModel = null;

                        int realPosition = 0;

                        if (adapter instanceof AutoScrollViewPagerAdapter)
                        {
                            AutoScrollViewPagerAdapter adapter1 = (AutoScrollViewPagerAdapter) adapter;
                            realPosition = adapter1.getRealPosition(position);
                            // The item is looked up with the raw pager position here, while
                            // onPageSelected uses the mapped real position.
                            crModel = (CRModel) adapter1.getItem(position);
                            if (config != null && config.getOnBannerListener() != null)
                            {
                                config.getOnBannerListener().onClick(crModel, position);
                            }
                        } else if (adapter instanceof ExGalleryAdapter)
                        {
                            ExGalleryAdapter adapter1 = (ExGalleryAdapter) adapter;
                            // Maps the looped position back to a list index. With 3 items,
                            // position 32 gives 32 % 3 = 2, the third ad.
                            realPosition = position % adapter1.getRealCount();
                            crModel = getModelFromAdapter(adapter1, realPosition);
                            if (config != null && config.getOnBannerListener() != null)
                            {
                                config.getOnBannerListener().onClick(crModel, position);
                            }
                        }

                        // The analytics event name carries the 1-based banner slot, so real
                        // position 2 becomes suffix 3.
                        AnalysisClickAgent.onEvent(context.getApplicationContext(), "ttqdj-banner" + (realPosition + 1));
                        CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                        crModel.isClicked = true;
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    try
                    {
                        PagerAdapter adapter = viewPager.getPagerAdapter();
                        CRModel crModel = null;
                        int realPosition = 0;

                        if (adapter instanceof AutoScrollViewPagerAdapter)
                        {
                            AutoScrollViewPagerAdapter adapter1 = (AutoScrollViewPagerAdapter) adapter;
                            realPosition = adapter1.getRealPosition(position);
                            crModel = (CRModel) adapter1.getItem(realPosition);
                            if (config != null && config.getOnBannerListener() != null)
                            {
                                config.getOnBannerListener().onShow(crModel, realPosition);
                            }
                        } else if (adapter instanceof ExGalleryAdapter)
                        {
                            ExGalleryAdapter adapter1 = (ExGalleryAdapter) adapter;
                            realPosition = position % adapter1.getRealCount();
                            crModel = getModelFromAdapter(adapter1, realPosition);
                            if (config != null && config.getOnBannerListener() != null)
                            {
                                config.getOnBannerListener().onShow(crModel, realPosition);
                            }
                        }

                        // SDK-source ads are reported once per real position per load. Other ads
                        // are reported again each time their page is selected.
                        if (crModel != null && CRSource.isSdkSource(crModel.source))
                        {
                            if (shownPositions.contains(realPosition))
                                return;
                            shownPositions.add(realPosition);
                        }

                        LogUtils.log(TAG, "-->onSelectPage:" + position + "-->realPosition:" + realPosition);

                        AnalysisClickAgent.onEvent(context.getApplicationContext(), "ttq-banner" + (realPosition + 1));

                        // Only SDK-source repeats return early above. For other sources the
                        // position cache receives an entry on every page selection.
                        reportPosition(realPosition);

                        CRController.getInstance().postStatics(crModel, ACTION.SHOW);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the adapter's item is not a CRModel, leaving crModel null for the
     * statistics calls.
     */
    private CRModel getModelFromAdapter(ExGalleryAdapter adapter1, int position)
    {
        Object object = adapter1.getItem(position);
        if (object instanceof CRModel)
            return (CRModel) object;
        return null;
    }

    /**
     * 首页banner位置参数
     *
     * @param position 从0开始计算
     */
    public void reportPosition(int position)
    {
        try
        {
            // Page id and position id are both the same COMUNITY_HOME value, and the ordinal is
            // 1-based text, so position 0 becomes "1".
            CRPositionModel communityHomeModel = CRPositionModel.newBuilder().pageId(CR_ID.COMUNITY_HOME.value()).posId(CR_ID
                    .COMUNITY_HOME.value()).ordinal(position + 1 + "").build();
            CRController.getInstance().addPositionCache(communityHomeModel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(CommunityBannerVisibleEvent event)
    {
        try
        {
            LogUtils.log(TAG, "-->CommunityBannerVisibleEvent:" + event.isVisible());
            // When the banner becomes visible, scrolling resumes only if the fragment is visible
            // and the pager is inside the screen window.
            if (event.isVisible())
            {
                isHidden = false;
                if (isFragmentVisible)
                {
                    if (viewPager != null && !viewPager.isAutoScrolling() && !isOffScreen)
                        viewPager.startAutoScroll();
                    // This first-impression check does not look at isOffScreen, unlike the one in
                    // loadBanners.
                    if (!hasShownFirst && !crModels.isEmpty())
                    {
                        hasShownFirst = true;
                        reportPosition(0);
                        CRController.getInstance().postStatics(crModels.get(0), ACTION.SHOW);
                    }
                }
            } else
            {
                // Hiding stops auto-scroll without checking whether it was running.
                isHidden = true;
                if (viewPager != null)
                {
                    viewPager.stopAutoScroll();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(AppBackgroundEvent event)
    {
        try
        {
            LogUtils.log(TAG, "-->AppBackgroundEvent stop Scroll");
            // Going to the background is recorded as hidden, which blocks first-impression
            // reporting in loadBanners until a visible CommunityBannerVisibleEvent arrives.
            isHidden = true;
            if (viewPager != null && viewPager.isAutoScrolling())
                viewPager.stopAutoScroll();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(FragmentVisibleEvent event)
    {
        try
        {
            LogUtils.log(TAG, "-->FragmentVisibleEvent event:" + event.getFragmentName());
            // A fragment name containing "Community" marks this page as visible. Any other visible
            // fragment marks it as not visible.
            if (event.getFragmentName().contains("Community"))
            {
                isFragmentVisible = true;
                // This path restarts auto-scroll without checking isHidden or isOffScreen.
                if (viewPager != null && !viewPager.isAutoScrolling())
                {
                    LogUtils.log(TAG, "-->FragmentVisibleEvent 启动执行");
                    viewPager.startAutoScroll();
                }
                if (!hasShownFirst && !crModels.isEmpty())
                {
                    hasShownFirst = true;
                    reportPosition(0);
                    CRController.getInstance().postStatics(crModels.get(0), ACTION.SHOW);
                }
            } else
            {
                isFragmentVisible = false;
                if (viewPager != null && viewPager.isAutoScrolling())
                    viewPager.stopAutoScroll();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
