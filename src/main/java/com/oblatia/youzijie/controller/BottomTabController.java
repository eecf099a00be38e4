/*
 * Builds the main activity's bottom tab bar and restyles each tab's title color and icon as the
 * selection changes. The tab list comes from BottomTabDataManager, or a fixed default set is used
 * when that list is empty. The constructor wraps the activity's TabHost and fills tabResourcesMap,
 * which maps each redirect type to an icon, a page class and a path. init() must run next: it
 * registers the brand-dot receiver, posts the bar height, builds the tabs and attaches the click
 * listener. A tap on the current tab refreshes its page, while a tap on another tab restyles tabs
 * and sends statistics. A separate flow combines preference flags, time slots from TimeUtils and
 * an AlarmManager broadcast to decide when a dot shows on the /brand tab.
 */
package com.oblatia.youzijie.controller;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.community.main.CommunityMainFragment;
import com.quavolix.eco.event.CartTabOnClickEventMessage;
import com.oblatia.youzijie.event.MainMenuEvent;
import com.quavolix.eco.event.TabHostHEvent;
import com.quavolix.eco.ui.CartFragment;
import com.quavolix.eco.ui.sale.SaleBrandFragment;
import com.quavolix.eco.ui.sale.SaleChannelFragment;
import com.quavolix.eco.ui.sale.SaleHomeFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.event.TodaySaleRefreshMessage;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.TimeUtils;
import android.webkit.URLUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.biz.ui.photo.GifUtil;
import com.oblatia.framework.ui.widgets.tabhost.TabClickListener;
import com.oblatia.framework.ui.widgets.tabhost.TabHostWrapper;
import com.oblatia.framework.ui.widgets.tabhost.TabType;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.utils.TongJi;
import com.oblatia.youzijie.data.BottomTabs;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.ui.main.RefreshTimeAxisEvent;
import com.oblatia.youzijie.ui.main.WebViewPreloader;
import com.oblatia.youzijie.user.ui.MyFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 底部导航栏控制器
 */
public class BottomTabController implements BottomTabDataManager.DataChangeListener {
    public static final boolean ENABLED = true;
    /**
     * Height set on the whole TabWidget when any configured tab has no title. Each untitled tab
     * view is set to TAB_HIDDEN_HEIGHT_DP instead, which is 60 - 46 = 14 dp taller than the bar.
     * loadIconImage also turns off clipping on that icon's parents.
     */
    public static final float TAB_HEIGHT_DP = 46;
    public static final float TAB_HIDDEN_HEIGHT_DP = 60;

    public static final int TAB_COUNT = 6;
    /**
     * Redirect type codes as found in BottomTabs.TabItemInfo.redirect_type. Each one keys an entry
     * in tabResourcesMap. A code with no entry gets the sale page class and uses the config title
     * as its tab tag.
     */
    public static final int TYPE_SALE = 1;
    public static final int TYPE_BRAND = 2;
    public static final int TYPE_CIRCLES = 3;
    public static final int TYPE_CART = 4;
    public static final int TYPE_MINE = 5;
    public static final int TYPE_H5 = 6;
    public static final int TYPE_CHANNEL = 7;

    /**
     * Resource ids of the default selected and normal title colors. updateTabState and
     * applyCustomTabConfigs read the same resources directly when a config color is missing or
     * parses to 0.
     */
    public static final int TAB_TEXT_COLOR_SELECTED = R.color.home_tab_text_color_pre;
    public static final int TAB_TEXT_COLOR_NORMAL = R.color.home_tab_text_color_nor;

    /**
     * Keys for the brand dot. PREF_BANDDOT_SHOWING keeps the dot state across launches.
     * PREF_BANDDOT_TIMER_RUNNING stops scheduleBrandDotTimer from setting a second alarm before
     * the first one fires. BANDDOT_TIMER_ACTION is the broadcast action that the alarm sends and
     * BrandDotTimerBroadcast receives.
     */
    public static final String PREF_BANDDOT_SHOWING = "com.oblatia.youzijie.banddot_showing";
    public static final String PREF_BANDDOT_TIMER_RUNNING = "com.oblatia.youzijie.banddot.timer_running";
    public static final String BANDDOT_TIMER_ACTION = "com.oblatia.youzijie.banddot_timer";

    /**
     * checkBrandDot reads PREF_BRAND_SPECIAL_SWITCH and does nothing unless both it and
     * "brand_special_dot_config" are true.
     */
    public static final String PREF_BRAND_SPECIAL_SWITCH = "brand_special_switch";
    public static final String PREF_REDIRECT_TO_CHANNEL = "redirect_to_channel";

    private final static String TAG = BottomTabController.class.getSimpleName();
    /**
     * Page classes, one per tab kind. They fill tabResourcesMap, and saleHomeFragmentClass is also
     * the page used for any redirect type that has no map entry.
     */
    public final Class<?> saleHomeFragmentClass = SaleHomeFragment.class;
    public final Class<?> saleBrandFragmentClass = SaleBrandFragment.class;
    public final Class<?> communityFragmentClass = CommunityMainFragment.class;
    public final Class<?> cartFragmentClass = CartFragment.class;
    public final Class<?> mineFragmentClass = MyFragment.class;
    public final Class<?> webViewFragmentClass = EcoWebViewFragment.class;
    public final Class<?> saleChannelFragmentClass = SaleChannelFragment.class;

    /**
     * When this is non-null and PatchProxy.isSupport accepts a method's arguments and id, that
     * method passes its call to PatchProxy.accessDispatch and skips its own body. Every guarded
     * method below follows this pattern.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * In-memory copy of the dot state. setBrandDot writes it together with the
     * PREF_BANDDOT_SHOWING preference, so the two agree after each call.
     */
    private boolean brandDotShowing = false;
    private BrandDotTimerBroadcast brandDotTimerBroadcast;
    private FragmentActivity activity;
    private TabHost tabHost;
    private TabHostWrapper tabHostWrapper;
    private MainController mainController;
    private Map<Integer, TabResources> tabResourcesMap;
    private String currentTab;
    /**
     * Set on every tab-switch click: true only when the new tab is /brand. While it is true,
     * refreshBrandDot skips checkBrandDot, and the alarm receiver moves the tap index forward
     * instead of showing the dot.
     */
    private boolean brandTabSelected;
    /**
     * Number of TabWidget children seen by the last applyCustomTabConfigs run, zero included.
     */
    private int tabCount;
    /**
     * True when the current config has at least one entry with an empty title. It drives the bar
     * height in applyCustomTabConfigs.
     */
    private boolean hasUntitledTab;
    /**
     * The view most recently styled as selected by updateTabState. A switch click restyles it as
     * unselected before styling the new current tab.
     */
    private View selectedTabView;

    /**
     * Only sets fields and builds the map. Nothing is registered and no tab is built until init()
     * runs.
     */
    public BottomTabController(FragmentActivity activity) {
        this.activity = activity;
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        this.tabHostWrapper = new TabHostWrapper(
                activity, tabHost, this.activity.getSupportFragmentManager()) {
            @Override
            public void onTabChanged(String tag) {
                if (null != quickRedirect && PatchProxy.isSupport(new Object[]{tag}, this, quickRedirect, false, 5196)) {
                    PatchProxy.accessDispatchVoid(new Object[]{tag}, this, quickRedirect, false, 5196);
                    return;
                }
                // The catalog drawer opens on the sale tab only; told before the new page shows,
                // which may change the tab again (the cart page goes back to the first tab).
                EventBus.getDefault().post(new MainMenuEvent(null, "/sale".equals(tag)));
                super.onTabChanged(tag);
            }
        };
        this.tabHost = tabHost;
        // The cast requires the activity to be a MainActivity; any other FragmentActivity throws
        // ClassCastException here.
        this.mainController = ((MainActivity) this.activity).getMainController();
        this.tabResourcesMap = new HashMap<>();
        // Every kind except H5 and channel has its own icon. Those two use NO_RES, so the styling
        // code gives them the home icon. Each path is also the tab tag handed to TabHostWrapper,
        // and tab clicks compare against it.
        tabResourcesMap.put(TYPE_SALE, new TabResources(R.drawable.tab_item_home, saleHomeFragmentClass, null, "/sale"));
        tabResourcesMap.put(TYPE_BRAND, new TabResources(R.drawable.tab_item_brand, saleBrandFragmentClass, null, "/brand"));
        tabResourcesMap.put(TYPE_CIRCLES, new TabResources(R.drawable.tab_item_circles, communityFragmentClass, null, "/circles"));
        tabResourcesMap.put(TYPE_CART, new TabResources(R.drawable.tab_item_cart, cartFragmentClass, null, "/cart"));
        tabResourcesMap.put(TYPE_MINE, new TabResources(R.drawable.tab_item_mine, mineFragmentClass, null, "/mine"));
        tabResourcesMap.put(TYPE_H5, new TabResources(TabResources.NO_RES, webViewFragmentClass, null, "/h5"));
        tabResourcesMap.put(TYPE_CHANNEL, new TabResources(TabResources.NO_RES, saleChannelFragmentClass, null, "/channel"));
    }

    /**
     * Runs in this order: register the dot receiver, attach the layout listener, build the tabs,
     * then attach the click listener to the wrapper that now holds those tabs.
     */
    public void init() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4595)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4595);
        } else {
            registerBrandDotTimerReceiver();
            observeTabsHeight();
            initTabs();
            initTabClickListener();
        }

    }

    @Override
    public void onDataChanged() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4596)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4596);
        } else {
            TreeSet<BottomTabs.TabItemInfo> tabs = BottomTabDataManager.getInstance().getTabs();
            if ((tabs != null) && tabs.size() > 0) {
                initTabs();
            }
        }

    }

    /**
     * Returns the path stored for TYPE_MINE, "/mine", which initTabs also uses as the tag of the
     * mine tab.
     */
    public String getMineTabPath() {
        return null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4597) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4597) : tabResourcesMap.get(TYPE_MINE).path;
    }

    /**
     * Installs the single click listener on the wrapper. The listener receives the tag before and
     * after the click and splits into re-tap handling and switch handling.
     */
    private void initTabClickListener() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4598)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4598);
        } else {

            tabHostWrapper.setTabClickListener(new TabClickListener() {
                @Override
                public void onTabClick(String oldTab, String newTab) {
                    if (null != quickRedirect && PatchProxy.isSupport(new Object[]{oldTab, newTab}, this, quickRedirect, false, 4588)) {
                        PatchProxy.accessDispatchVoid(new Object[]{oldTab, newTab}, this, quickRedirect, false, 4588);
                    } else {
                        // Equal tags mean the user tapped the tab that is already showing. That
                        // branch refreshes page content; the other branch handles a real switch.
                        if (StringUtils.isEqual(oldTab, newTab)) {
                            if (newTab.equals("/sale")) {
                                // The refresh runs only when checkRapidClick returns false for
                                // this tag id with a 2000 ms window. A true result is treated as a
                                // repeat tap and ignored.
                                if (!ViewUtil.checkRapidClick(tabHost, R.id.main_tab_home_tag, 2000L)) {
                                    reportTabStatistics("002000000");
                                    // Two events are posted: one reloads the time axis list, the
                                    // other asks today's sale page to refresh. The statistics
                                    // report above is sent before both.
                                    EventBus.getDefault()
                                        .post(new RefreshTimeAxisEvent.RefreshlistEvent(null));
                                    EventBus.getDefault()
                                        .post(new TodaySaleRefreshMessage(true));
                                }
                            } else if (newTab.equals("/brand")) {
                                if (!ViewUtil.checkRapidClick(tabHost, R.id.main_tab_brand_tag, 2000L)) {
                                    reportTabStatistics("022000000");
                                    mainController.refreshBrandTab();
                                }
                            } else if (newTab.equals("/circles")) {
                                // The "ttq" event is counted on every re-tap. The community
                                // refresh waits on the rapid-click check, which uses a longer 3000
                                // ms window for this tab.
                                TongJi.onEvent("ttq");
                                if (!ViewUtil.checkRapidClick(tabHost, R.id.main_tab_circle_tag, 3000L)) {
                                    mainController.refreshCommunityHome();
                                }
                            } else if (newTab.equals("/mine")) {
                                if (!ViewUtil.checkRapidClick(tabHost, R.id.main_tab_cart_tag, 2000L)) {
                                    TongJi.onEvent("mine");
                                    reportTabStatistics("021000000");
                                }
                            } else if ("/cart".equals(newTab)) {
                                if (ViewUtil.checkRapidClick(tabHost, R.id.main_tab_mine_tag, 2000L)) {
                                }
                            } else if ("/coupons".equals(newTab)) {
                                if (ViewUtil.checkRapidClick(tabHost, R.id.main_tab_coupons_tag, 2000L)) {
                                }
                            }
                        } else {
                            // Switch path. The controller's switch report gets both tags before
                            // any restyling or per-tab handling.
                            mainController.reportTabSwitch(oldTab, newTab);

                            brandTabSelected = "/brand".equals(newTab) ? true : false;

                            // The previously selected view is unstyled first. Then the view that
                            // TabHost reports as current at this point is styled as selected and
                            // becomes selectedTabView.
                            if (selectedTabView != null) {
                                updateTabState(selectedTabView, false);
                            }
                            View tabView = tabHost.getCurrentTabView();
                            updateTabState(tabView, true);

                            if (newTab.equals("/sale")) {
                                reportTabStatistics("002000000");
                            } else if (newTab.equals("/circles")) {
                                TongJi.onEvent("ttq");
                                mainController.pressCommunityTab();
                            } else if (newTab.equals("/mine")) {
                                TongJi.onEvent("mine");
                                reportTabStatistics("021000000");
                            } else if ("/cart".equals(newTab)) {
                                // Posted sticky, so a cart page that registers with EventBus after
                                // this click still gets the message.
                                EventBus.getDefault().postSticky(new CartTabOnClickEventMessage(true));
                            } else if ("/brand".equals(newTab)) {
                                // If the dot was visible, the index of the current time slot from
                                // display_time is saved as the tap index. checkBrandDot later
                                // passes it to TimeUtils.isPastSlot, and scheduleBrandDotTimer
                                // passes it to getNextSlotTime.
                                if (isBrandDotShowing()) {
                                    Pref.saveInt("brand_dot_tap_index", TimeUtils.getCurrentSlotIndex(Pref.getString("display_time", PSApplication.getApplication())), PSApplication.getApplication());
                                }
                                // Hides the dot with updateFirstTap true. setBrandDot therefore
                                // records the first tap once and asks for the next alarm with
                                // afterTap true.
                                setBrandDot(false, true);
                                Pref.saveBoolean(PSApplication.getApplication(), "point_brand", false);
                                TongJi.onEvent("pp");
                                reportTabStatistics("022000000");
                            } else if ("/coupons".equals(newTab)) {
                                // Sets the message count of the coupons tab to 0 and clears the
                                // "point_brand" flag, as the brand branch also does.
                                tabHostWrapper.setTabMessageCount("/coupons", 0);
                                Pref.saveBoolean(PSApplication.getApplication(), "point_brand", false);
                            }

                            // On a switch to any tab other than /sale, the activity goes to
                            // showPreloadWebDialog.
                            if (!newTab.equals("/sale")) {
                                mainController.showPreloadWebDialog(activity);
                            }
                        }

                    }
                }

                @Override
                public void afterTabClick(String tab, String extra) {

                }
            });
        }

    }

    private boolean isBrandDotShowing() {
        return brandDotShowing;
    }

    /**
     * The receiver object and the lifecycle callback are created only on the first call. The
     * callback unregisters both when the owning activity is destroyed. registerReceiver runs on
     * every call, each time with the same receiver instance and the BANDDOT_TIMER_ACTION filter.
     */
    private void registerBrandDotTimerReceiver() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4599)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4599);
        } else {
            IntentFilter filter = new IntentFilter(BANDDOT_TIMER_ACTION);
            if (brandDotTimerBroadcast == null) {
                brandDotTimerBroadcast = new BrandDotTimerBroadcast();
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Application callbacks fire for every activity in the app. Only the
                        // destruction of the activity this controller belongs to unregisters
                        // anything.
                        if (a == activity) {
                            a.getApplication().unregisterActivityLifecycleCallbacks(this);
                            // unregisterReceiver throws IllegalArgumentException for a receiver
                            // that is not registered. It is caught so the rest of the destruction
                            // continues.
                            try {
                                activity.unregisterReceiver(brandDotTimerBroadcast);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            activity.registerReceiver(brandDotTimerBroadcast, filter);
        }
    }

    /**
     * Re-evaluates the dot from preferences. While the brand tab is selected the check is skipped,
     * so the dot stays hidden. An alarm for the next slot is still requested, with afterTap false;
     * scheduleBrandDotTimer itself returns early if the dot is showing.
     */
    public void refreshBrandDot() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4600)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4600);
        } else {
            if (!brandTabSelected) {
                checkBrandDot();
            }
            scheduleBrandDotTimer(false);
        }
    }

    public void unregisterDataChangeListener() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4601)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4601);
        } else {
            BottomTabDataManager.getInstance().removeListener(this);
        }
    }

    /**
     * Shows the dot when a time slot in display_time has been reached and one of three conditions
     * holds. It hides the dot only when display_time is empty. When either switch preference is
     * off it changes nothing, leaving the badge and PREF_BANDDOT_SHOWING as they were.
     */
    private void checkBrandDot() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4602)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4602);
        } else {
            if (!Pref.getBoolean(PSApplication.getApplication(), PREF_BRAND_SPECIAL_SWITCH, false) ||
                    !Pref.getBoolean(PSApplication.getApplication(), "brand_special_dot_config", false)) {
                return;
            }

            String displayTime = Pref.getString("display_time", PSApplication.getApplication());
            // An empty display_time means there are no slots to compare. The dot is hidden with
            // updateFirstTap false, so neither the first-tap flag nor the alarm is touched.
            if (TextUtils.isEmpty(displayTime)) {
                setBrandDot(false, false);
                return;
            }

            boolean firstTap = Pref.getBoolean(PSApplication.getApplication(), "brand_special_dot_first_tap", false);
            int tapIndex = Pref.getInt("brand_dot_tap_index", PSApplication.getApplication(), 0);
            boolean hasPassedSlotInLife = TimeUtils.isPastSlot(tapIndex, displayTime);
            boolean dotShowing = Pref.getBoolean(PSApplication.getApplication(), PREF_BANDDOT_SHOWING, false);
            // The slot times are read from display_time, with "_" passed as the separator;
            // scheduleBrandDotTimer passes the same separator.
            boolean isExistSlotNow = TimeUtils.isAnyTimeSlotPassed(displayTime, "_");
            if (isExistSlotNow) {
                // Example: if the user has never tapped the brand tab (firstTap false), the dot
                // shows as soon as isAnyTimeSlotPassed is true. After a first tap it shows again
                // only when isPastSlot is true for the saved tap index, or when
                // PREF_BANDDOT_SHOWING is still true from an earlier session.
                if (!firstTap || hasPassedSlotInLife || dotShowing) {
                    setBrandDot(true, false);
                }
            }
        }

    }

    /**
     * Updates the field, the /brand badge (1 or 0) and the preference, in that order. Only the tap
     * path passes show false with updateFirstTap true: that sets the first-tap flag once and
     * schedules the next alarm with afterTap true. Showing the dot never schedules anything.
     */
    private void setBrandDot(boolean show, boolean updateFirstTap) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{new Boolean(show), new Boolean(updateFirstTap)}, this, quickRedirect, false, 4603)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(show), new Boolean(updateFirstTap)}, this, quickRedirect, false, 4603);
        } else {
            brandDotShowing = show;
            int dotValue = show ? 1 : 0;
            tabHostWrapper.setTabDot("/brand", dotValue);
            Pref.saveBoolean(PSApplication.getApplication(), PREF_BANDDOT_SHOWING, brandDotShowing);
            if (updateFirstTap) {
                if (!brandDotShowing) {
                    if (!Pref.getBoolean(PSApplication.getApplication(), "brand_special_dot_first_tap", false)) {
                        Pref.saveBoolean(PSApplication.getApplication(), "brand_special_dot_first_tap", true);
                    }
                }
            }
            if (!brandDotShowing) {
                if (updateFirstTap) {
                    scheduleBrandDotTimer(true);
                }
            }
        }

    }

    /**
     * Nothing is scheduled while the dot is visible. The trigger time comes from
     * TimeUtils.getNextSlotTime using display_time, the saved tap index and afterTap. An alarm is
     * set only when that time is in the future and PREF_BANDDOT_TIMER_RUNNING is false.
     */
    private void scheduleBrandDotTimer(boolean afterTap) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{new Boolean(afterTap)}, this, quickRedirect, false, 4604)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(afterTap)}, this, quickRedirect, false, 4604);
        } else {
            if (isBrandDotShowing()) return;
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            String displayTime = Pref.getString("display_time", PSApplication.getApplication());
            int tapIndex = Pref.getInt("brand_dot_tap_index", PSApplication.getApplication(), 0);
            long sinceTimeStamp = TimeUtils.getNextSlotTime(displayTime, "_", afterTap, tapIndex);
            if (sinceTimeStamp > System.currentTimeMillis()) {
                if (!Pref.getBoolean(PSApplication.getApplication(), PREF_BANDDOT_TIMER_RUNNING, false)) {
                    // The running flag is saved before the alarm is set. Every later call is then
                    // a no-op until BrandDotTimerBroadcast clears the flag when the alarm fires.
                    Pref.saveBoolean(PSApplication.getApplication(), PREF_BANDDOT_TIMER_RUNNING, true);
                    Date date = new Date(sinceTimeStamp);
                    // Sets the seconds field to 1 and keeps the hour, minute and milliseconds.
                    // Example: a slot time of 10:00:00.000 fires at 10:00:01.000, and a value of
                    // 10:00:45.000 also becomes 10:00:01.000.
                    date.setSeconds(1);
                    Intent intent = new Intent(BANDDOT_TIMER_ACTION);
                    // Request code 0 with no flags gives a PendingIntent that matches any earlier
                    // one for the same action. AlarmManager.set therefore replaces an older alarm
                    // instead of adding another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
                    // RTC_WAKEUP uses wall-clock milliseconds and wakes the device when the alarm
                    // fires.
                    am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                }
            }
        }

    }

    /**
     * Empty ids are ignored. For any other id, popUntilPath is called with "001", and then the id
     * is sent under the fixed code "002000".
     */
    private void reportTabStatistics(String statisticsId) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{statisticsId}, this, quickRedirect, false, 4605)) {
            PatchProxy.accessDispatchVoid(new Object[]{statisticsId}, this, quickRedirect, false, 4605);
        } else {
            if (!TextUtils.isEmpty(statisticsId)) {
                EcoStatisticsManager.getInstance().popUntilPath(true, "001");
                EcoStatisticsManager.getInstance().sendStatistics(PSApplication.getApplication(), "002000", 0, statisticsId);
            }
        }

    }

    /**
     * A null or empty tag selects "/sale". The selected tab is styled and recorded in
     * selectedTabView. The previous selectedTabView is not unstyled, and brandTabSelected is not
     * changed; only the click listener does those.
     */
    public void setCurrentTab(String tag) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{tag}, this, quickRedirect, false, 4606)) {
            PatchProxy.accessDispatchVoid(new Object[]{tag}, this, quickRedirect, false, 4606);
        } else {
            if (TextUtils.isEmpty(tag)) {
                currentTab = "/sale";
            } else {
                currentTab = tag;
            }
            tabHostWrapper.setCurrentTab(currentTab);
            View tabView = tabHost.getCurrentTabView();
            updateTabState(tabView, true);
        }

    }

    /**
     * Returns true as soon as one non-null entry has an empty title. A null set, an empty set and
     * null entries all count as no untitled tab.
     */
    private boolean containsUntitledTab(TreeSet<BottomTabs.TabItemInfo> tabs) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{tabs}, this, quickRedirect, false, 4607)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{tabs}, this, quickRedirect, false, 4607);
        } else {
            if (tabs != null && tabs.size() > 0) {
                Iterator<BottomTabs.TabItemInfo> iterator = tabs.iterator();
                BottomTabs.TabItemInfo tabItemInfo;
                while (iterator.hasNext()) {
                    tabItemInfo = iterator.next();
                    if (tabItemInfo != null) {
                        if (TextUtils.isEmpty(tabItemInfo.title)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

    }

    /**
     * With a non-empty list, each entry becomes a TabType and a page class, placed in the set's
     * iteration order. Without a list, it registers for onDataChanged and shows the default tabs.
     */
    private void initTabs() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4608)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4608);
        } else {
            TreeSet<BottomTabs.TabItemInfo> tabs = BottomTabDataManager.getInstance().getTabs();
            // The listener is added while the list is empty and removed once it has content.
            // onDataChanged can therefore rebuild the bar only until real data has been applied.
            boolean initSuccess = (tabs != null) && (tabs.size() > 0);
            if (!initSuccess) {
                BottomTabDataManager.getInstance().addListener(this);
            } else {
                BottomTabDataManager.getInstance().removeListener(this);
            }
            hasUntitledTab = containsUntitledTab(tabs);
            int defaultIcon = hasUntitledTab ? 0 : R.drawable.tab_item_home;
            if (initSuccess) {
                Log.d(TAG, "initTabsWithConfig, size " + tabs.size());
                TabType[] types = new TabType[tabs.size()];
                Class<?>[] classes = new Class<?>[tabs.size()];
                int index = 0;
                for (BottomTabs.TabItemInfo info : tabs) {
                    int redirectType = info.redirect_type;
                    // The tab tag is the mapped path, or the entry's title when the type has no
                    // map entry. Example: redirect_type 2 gives "/brand", while an unmapped type
                    // such as 9 uses info.title.
                    String pageName = tabResourcesMap.get(redirectType) == null || TextUtils.isEmpty(tabResourcesMap.get(redirectType).path) ? info.title : tabResourcesMap.get(redirectType).path;
                    // Every configured tab starts with the home string and icon.
                    // applyCustomTabConfigs later sets the title, color and icon from the config.
                    TabType type = new TabType(pageName, info.index, R.string.tab_home, R.drawable.tab_item_home, R.drawable.ps_tab_widget_text_color);
                    // Channel tabs get the channel id, name and type as arguments. H5 tabs get the
                    // URL from redirect_value.params, with the back button off and the web page
                    // title used. Neither kind gets arguments when redirect_value is null.
                    if (redirectType == TYPE_CHANNEL && info.redirect_value != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("channel_id", info.redirect_value.channel_id);
                        bundle.putString("channel_name", info.redirect_value.channel_name);
                        bundle.putLong("channel_type", info.redirect_value.channel_type);
                        type.setArguments(bundle);
                    } else if (redirectType == TYPE_H5 && info.redirect_value != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", info.redirect_value.params);
                        bundle.putBoolean("show_back_button", false);
                        bundle.putBoolean("title_use_web", true);
                        type.setArguments(bundle);
                    }
                    types[index] = type;
                    // Unmapped redirect types open the sale home page, matching the title-based
                    // tag chosen above.
                    classes[index] = tabResourcesMap.get(redirectType) == null ? saleHomeFragmentClass : tabResourcesMap.get(redirectType).pageClass;
                    index++;
                }
                // Existing tab views are removed from the widget before the wrapper adds the new
                // set.
                tabHost.getTabWidget().removeAllViews();
                tabHostWrapper.setupTabs(types, classes);

                // Must come after setupTabs, because it styles the child views that setupTabs has
                // just added to the TabWidget.
                applyCustomTabConfigs(tabs);
            } else {
                initDefaultTabs();
            }

        }

    }

    /**
     * Used when no config is available. It builds four fixed tabs in this order: sale, brand, cart
     * and mine. The cart tab gets "/sale" under intent_tab_key as its argument.
     */
    private void initDefaultTabs() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4609)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4609);
        } else {
            TabType home = new TabType("/sale", 0, R.string.tab_home, R.drawable.tab_item_home, R.drawable.ps_tab_widget_text_color);
            TabType brand = new TabType("/brand", 1, R.string.tab_brand, R.drawable.tab_item_brand, R.drawable.ps_tab_widget_text_color);
            TabType circles = new TabType("/circles", 2, R.string.tab_circles, R.drawable.tab_item_circles, R.drawable.ps_tab_widget_text_color);
            TabType cart = new TabType("/cart", 3, R.string.tab_cart, R.drawable.tab_item_cart, R.drawable.ps_tab_widget_text_color);
            TabType mine = new TabType("/mine", 4, R.string.tab_mine, R.drawable.tab_item_mine, R.drawable.ps_tab_widget_text_color);
            Bundle bundle = new Bundle();
            bundle.putString("intent_tab_key", "/sale");
            cart.setArguments(bundle);
            TabType[] types = {home, brand, cart, mine};
            Class<?>[] classes = {saleHomeFragmentClass, saleBrandFragmentClass, cartFragmentClass, mineFragmentClass};
            tabHost.getTabWidget().removeAllViews();
            tabHostWrapper.setupTabs(types, classes);
        }

    }

    /**
     * After each global layout pass, the current height of the tabs view is posted as a sticky
     * TabHostHEvent. A subscriber that registers later therefore still gets the latest height.
     */
    private void observeTabsHeight() {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4610)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4610);
        } else {
            final View tabsView = activity.findViewById(android.R.id.tabs);
            tabsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (null != quickRedirect && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4589)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 4589);
                    } else {
                        int heightOfTabs = tabsView.getHeight();
                        EventBus.getDefault().postSticky(new TabHostHEvent(heightOfTabs));
                    }
                }
            });
        }

    }

    public TabHostWrapper getTabHostWrapper() {
        return tabHostWrapper;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any failure returns 0, and
     * callers treat 0 like an empty string and use the resource color. A valid fully transparent
     * value such as "#00000000" also gives 0 and gets the same fallback.
     */
    private int parseColor(@NonNull String colorResource) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{colorResource}, this, quickRedirect, false, 4611)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{colorResource}, this, quickRedirect, false, 4611);
        } else {
            int color = 0x00000000;
            try {
                color = Color.parseColor(colorResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return color;
        }

    }

    /**
     * Walks the tab views and config entries side by side, pairing view i with the i-th entry of
     * the set. It stops when either runs out. Each view gets its title cut to 6 code points, its
     * normal text color and its normal icon; untitled views hide the text and are made taller.
     */
    private void applyCustomTabConfigs(@NonNull TreeSet<BottomTabs.TabItemInfo> tabs) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{tabs}, this, quickRedirect, false, 4612)) {
            PatchProxy.accessDispatchVoid(new Object[]{tabs}, this, quickRedirect, false, 4612);
        } else {
            if (tabs.size() <= 0) {
                return;
            }
            final Iterator<BottomTabs.TabItemInfo> iterator = tabs.iterator();

            final TabWidget tabWidget = tabHost.getTabWidget();
            int childTabCount = 0;
            if (tabWidget != null) {
                childTabCount = tabWidget.getChildCount();
            }
            tabCount = childTabCount;
            // With no child views there is nothing to style, so even the bar height is left
            // unchanged.
            if (childTabCount <= 0) return;

            // 调整tab的高度
            if (hasUntitledTab) {
                // When any entry has no title, the whole bar is set to TAB_HEIGHT_DP. Each
                // untitled view is then made taller inside this loop.
                ViewGroup.LayoutParams layoutParams = tabWidget.getLayoutParams();
                layoutParams.height = DeviceUtils.dip2px(activity, TAB_HEIGHT_DP);
                tabWidget.setLayoutParams(layoutParams);
            }

            BottomTabs.TabItemInfo tabItemInfo;
            View view;
            TextView titleTv;
            ImageView iconImg;
            Log.d(TAG, "setCustomConfigsToTab, child counts " + childTabCount);
            for (int index = 0; index < childTabCount; index++) {

                if (!iterator.hasNext()) break;

                view = tabWidget.getChildTabViewAt(index);
                if (view != null) {
                    // Both views are looked up by id in each tab view, and either may be null. A
                    // null title view skips the text and height handling but still reaches
                    // setTabIcon.
                    titleTv = (TextView) view.findViewById(R.id.tab_widget_text);
                    iconImg = (ImageView) view.findViewById(R.id.tab_widget_icon);
                    tabItemInfo = iterator.next();
                    if (tabItemInfo != null) {
                        // 文字，图标
                        String title = "";
                        if (!TextUtils.isEmpty(tabItemInfo.title)) {
                            title = tabItemInfo.title;
                        }
                        if (titleTv != null) {
                            int visibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
                            titleTv.setVisibility(visibility);
                            if (visibility == View.VISIBLE) {
                                titleTv.setText(truncateTitle(title));
                                int textColor;
                                // The config color is used unless it is empty or parses to 0.
                                // Example: "#FF5555" is used as given, while "red?" fails to parse
                                // and the normal tab color resource is used.
                                if (TextUtils.isEmpty(tabItemInfo.text_color) || parseColor(tabItemInfo.text_color) == 0) {
                                    textColor = activity.getResources().getColor(R.color.home_tab_text_color_nor);
                                } else {
                                    textColor = parseColor(tabItemInfo.text_color);
                                }
                                titleTv.setTextColor(textColor);
                            } else {
                                //调整hostTab的高度为60dp
                                setTabHeight(view, TAB_HIDDEN_HEIGHT_DP);
                            }
                        }
                        // A null image becomes an empty string, and loadIconImage answers that by
                        // showing the local icon resource.
                        String imageUrl = TextUtils.isEmpty(tabItemInfo.image) ? "" : tabItemInfo.image;
                        // hasTitle controls whether loadIconImage pins the icon to the bottom and
                        // turns off clipping on its parents.
                        setTabIcon(iconImg, imageUrl, tabItemInfo, !TextUtils.isEmpty(title));
                    }
                }
            }
        }

    }

    /**
     * Requires the tab view to have LinearLayout params and to contain icon_lyt with
     * RelativeLayout params; other params throw ClassCastException. The view is pinned to the
     * bottom of the bar, and its icon block to the bottom of the view.
     */
    private void setTabHeight(@NonNull View view, float height_dp) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{view, new Float(height_dp)}, this, quickRedirect, false, 4613)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, new Float(height_dp)}, this, quickRedirect, false, 4613);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtils.dip2px(activity, height_dp);
            layoutParams.gravity = Gravity.BOTTOM;
            view.setLayoutParams(layoutParams);

            LinearLayout iconLayout = (LinearLayout) view.findViewById(R.id.icon_lyt);
            RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
            parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iconLayout.setLayoutParams(parentLayoutParams);
        }

    }

    /**
     * The fallback resource is the icon mapped to the entry's redirect type. The home icon is used
     * when the type is unmapped or maps to NO_RES, as H5 and channel do.
     */
    private void setTabIcon(@NonNull ImageView iconImg, String selectedUrl, @NonNull BottomTabs.TabItemInfo tabItemInfo, boolean hasTitle) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{iconImg, selectedUrl, tabItemInfo, new Boolean(hasTitle)}, this, quickRedirect, false, 4614)) {
            PatchProxy.accessDispatchVoid(new Object[]{iconImg, selectedUrl, tabItemInfo, new Boolean(hasTitle)}, this, quickRedirect, false, 4614);
        } else {
            loadIconImage(iconImg, selectedUrl, tabResourcesMap.get(tabItemInfo.redirect_type) == null ? R.drawable.tab_item_home : tabResourcesMap.get(tabItemInfo.redirect_type).iconRes == TabResources.NO_RES ? R.drawable.tab_item_home : tabResourcesMap.get(tabItemInfo.redirect_type).iconRes, hasTitle);
        }

    }

    /**
     * Walks up from the view through every ViewGroup ancestor to the root and sets clipChildren on
     * each. With false, an icon larger than its tab can draw outside every parent.
     */
    private void setParentsClipChildren(View view, boolean clip) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{view, new Boolean(clip)}, this, quickRedirect, false, 4615)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, new Boolean(clip)}, this, quickRedirect, false, 4615);
        } else {
            while (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.setClipChildren(clip);
                view = viewGroup;
            }
        }

    }

    /**
     * An empty URL shows the local resource at once. Otherwise the remote bitmap is loaded and
     * scaled to the size of the apk_bottom_ic_first drawable, and the resource is shown when the
     * load fails or returns no bitmap. A non-empty URL that URLUtil.isValidUrl rejects leaves the
     * current image unchanged.
     */
    private void loadIconImage(@NonNull final ImageView iconImg, String selectedUrl, final int resource, boolean hasTitle) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{iconImg, selectedUrl, new Integer(resource), new Boolean(hasTitle)}, this, quickRedirect, false, 4616)) {
            PatchProxy.accessDispatchVoid(new Object[]{iconImg, selectedUrl, new Integer(resource), new Boolean(hasTitle)}, this, quickRedirect, false, 4616);
        } else {
            if (TextUtils.isEmpty(selectedUrl)) {
                iconImg.setImageResource(resource);
                return;
            }
            // Untitled tabs get the icon pinned to the bottom of its LinearLayout and clipping
            // turned off on every ancestor, so the icon can fill the extra height.
            if (!hasTitle) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconImg.getLayoutParams();
                lp.gravity = Gravity.BOTTOM;
                iconImg.setLayoutParams(lp);

                setParentsClipChildren(iconImg, false);
            }

            // The target size stays 0 x 0 when the drawable cannot be decoded or decoding throws,
            // and onSuccess then skips scaling.
            int desWidth = 0;
            int desHeight = 0;
            try {
                // The reference drawable is decoded at screen density on every call, so the target
                // size is in pixels for this device.
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.apk_bottom_ic_first);
                if (bitmap != null) {
                    desWidth = bitmap.getWidth();
                    desHeight = bitmap.getHeight();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final int des_w = desWidth;
            final int des_h = desHeight;

            if (URLUtil.isValidUrl(selectedUrl)) {
                ImageLoader.getInstance().loadImage(PSApplication.getApplication(), selectedUrl, 0, 0, new ImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView img, Bitmap bitmap, String url, Object... params) {
                        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{img, bitmap, url, params}, this, quickRedirect, false, 4590)) {
                            PatchProxy.accessDispatchVoid(new Object[]{img, bitmap, url, params}, this, quickRedirect, false, 4590);
                        } else {
                            if (bitmap != null) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                Bitmap newBitmap = bitmap;

                                // Scales only when both target sides are known and both differ
                                // from the loaded size. Example: a 72 x 72 target and a 144 x 120
                                // download give scales 0.5 and 0.6, so the result is 72 x 72. A 72
                                // x 100 download keeps its size because its width already matches.
                                if (des_w != 0 && des_h != 0 && des_w != width && des_h != height) {
                                    float scaleWidth = ((float) des_w) / width;
                                    float scaleHeight = ((float) des_h) / height;
                                    // 取得想要缩放的matrix参数
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleHeight);
                                    newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

                                    // createBitmap can hand back the same object, so the original
                                    // is recycled only when a separate bitmap was made.
                                    if (newBitmap != bitmap && !bitmap.isRecycled()) {
                                        bitmap.recycle(); // 缩放后回收原始图像
                                    }
                                }
                                Log.d(TAG, "des width: " + des_w + ", height: " + des_h + ", ori width: " + width + ", height: " + height);
                                // Sets the bitmap on the captured iconImg, not on the img argument
                                // of the callback.
                                iconImg.setImageBitmap(newBitmap);
                            } else {
                                iconImg.setImageResource(resource);
                            }
                        }

                    }

                    @Override
                    public void onFail(String url, Object... params) {
                        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{url, params}, this, quickRedirect, false, 4591)) {
                            PatchProxy.accessDispatchVoid(new Object[]{url, params}, this, quickRedirect, false, 4591);
                        } else {
                            iconImg.setImageResource(resource);
                        }


                    }

                    @Override
                    public void onProgress(int progress, int total) {


                    }

                    @Override
                    public void onExtend(Object... params) {


                    }
                });
            }
        }

    }

    /**
     * Lets ImageLoader display straight into a LoaderImageView. A null loadParams is replaced by
     * defaults: home icon as placeholder, failure and retry image, a transparent background,
     * CENTER_INSIDE, and a resize target built from width and height by dip2px. GIF URLs also get
     * fading enabled. On failure the given resource is set; on success it only logs.
     */
    private void loadIconWithLoaderView(@NonNull final LoaderImageView iconImg, String selectedUrl, ImageLoadParams loadParams, final int resource, int width, int height) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{iconImg, selectedUrl, loadParams, new Integer(resource), new Integer(width), new Integer(height)}, this, quickRedirect, false, 4617)) {
            PatchProxy.accessDispatchVoid(new Object[]{iconImg, selectedUrl, loadParams, new Integer(resource), new Integer(width), new Integer(height)}, this, quickRedirect, false, 4617);
        } else {
            if (loadParams == null) {
                loadParams = new ImageLoadParams();
                loadParams.defaultHolder = R.drawable.tab_item_home;
                loadParams.failHolder = R.drawable.tab_item_home;
                loadParams.retryHolder = R.drawable.tab_item_home;
                loadParams.bgHolder = R.color.trans_color;
                loadParams.scaleType = ImageView.ScaleType.CENTER_INSIDE;
                loadParams.resizeHeight = DeviceUtils.dip2px(activity, height);
                loadParams.resizeWidth = DeviceUtils.dip2px(activity, width);
                Log.d(TAG, "img width 2: " + loadParams.resizeWidth + ", height: " + loadParams.resizeHeight);

                if (GifUtil.isGif(selectedUrl)) {
                    loadParams.fadeEnabled = true;
                }
            }

            ImageLoader.getInstance().displayImage(activity, iconImg, selectedUrl, loadParams, new AbstractImageLoader.onCallBack() {

                @Override
                public void onSuccess(ImageView img, Bitmap loadedImage, String url, Object... params) {
                    if (null != quickRedirect && PatchProxy.isSupport(new Object[]{img, loadedImage, url, params}, this, quickRedirect, false, 4592)) {
                        PatchProxy.accessDispatchVoid(new Object[]{img, loadedImage, url, params}, this, quickRedirect, false, 4592);
                    } else {
                        Log.d(TAG, "img load su");

                    }

                }

                @Override
                public void onProgress(int progress, int total) {


                }

                @Override
                public void onFail(String url, Object... params) {
                    if (null != quickRedirect && PatchProxy.isSupport(new Object[]{url, params}, this, quickRedirect, false, 4593)) {
                        PatchProxy.accessDispatchVoid(new Object[]{url, params}, this, quickRedirect, false, 4593);
                    } else {
                        iconImg.setImageResource(resource);
                    }


                }

                @Override
                public void onExtend(Object... params) {


                }
            });
        }

    }

    /**
     * ViewGroup.indexOfChild returns -1 when the view is not a direct child of the TabWidget.
     */
    private int getTabIndex(@NonNull View tabItemView) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{tabItemView}, this, quickRedirect, false, 4618)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tabItemView}, this, quickRedirect, false, 4618)).intValue();
        } else {
            TabWidget tabWidget = tabHost.getTabWidget();
            int index = tabWidget.indexOfChild(tabItemView);
            return index;
        }

    }

    /**
     * Counting code points keeps surrogate pairs whole. A character outside the basic plane takes
     * two chars but counts once, so an 8-letter title keeps its first 6 letters and a pair is
     * never split.
     */
    private String truncateTitle(@NonNull String string) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{string}, this, quickRedirect, false, 4619)) {
            return (String) PatchProxy.accessDispatch(new Object[]{string}, this, quickRedirect, false, 4619);
        } else {
            // 最多保留6个字符（按码点计算）
            StringBuilder sb = new StringBuilder();
            for (int i = 0, j = 0; i < string.length(); ) {
                int codePoint = string.codePointAt(i);
                i += Character.charCount(codePoint);
                // j counts the code points read so far. The seventh one ends the loop before it is
                // appended.
                if (++j > 6) {
                    break;
                }
                sb.appendCodePoint(codePoint);
            }
            return sb.toString();
        }

    }

    /**
     * Styles one tab view as selected or unselected. The title color comes from
     * selected_text_color or text_color, falling back to a resource. The icon comes from
     * selected_image or image, falling back to the mapped resource. Views without a config entry,
     * such as every default tab, are left unchanged because getTabInfo returns null for them.
     */
    @SuppressWarnings(value = {"deprecation"})
    private void updateTabState(@NonNull View v, boolean selected) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{v, new Boolean(selected)}, this, quickRedirect, false, 4620)) {
            PatchProxy.accessDispatchVoid(new Object[]{v, new Boolean(selected)}, this, quickRedirect, false, 4620);
        } else {
            BottomTabs.TabItemInfo tabItemInfo = getTabInfo(v);
            if (tabItemInfo != null) {
                if (selected) {
                    // Only selection changes selectedTabView. Unselecting leaves it pointing at
                    // the old view until the next selection replaces it.
                    selectedTabView = v;
                }
                int defaultIcon = R.drawable.tab_item_home;
                int index = getTabIndex(v);
                ImageView iconImg = (ImageView) v.findViewById(R.id.tab_widget_icon);
                TextView titleTv = (TextView) v.findViewById(R.id.tab_widget_text);
                // hasTitle comes from the text that applyCustomTabConfigs set. An empty or missing
                // title view counts as untitled, which later affects icon alignment and clipping.
                boolean hasTitle = titleTv == null || TextUtils.isEmpty(titleTv.getText()) ? false : true;
                if (titleTv != null) {
                    int textColor;
                    if (selected) {
                        if (tabItemInfo == null || TextUtils.isEmpty(tabItemInfo.selected_text_color) || parseColor(tabItemInfo.selected_text_color) == 0) {
                            textColor = activity.getResources().getColor(R.color.home_tab_text_color_pre);
                        } else {
                            textColor = parseColor(tabItemInfo.selected_text_color);
                        }
                    } else {
                        if (tabItemInfo == null || TextUtils.isEmpty(tabItemInfo.text_color) || parseColor(tabItemInfo.text_color) == 0) {
                            textColor = activity.getResources().getColor(R.color.home_tab_text_color_nor);
                        } else {
                            textColor = parseColor(tabItemInfo.text_color);
                        }
                    }
                    titleTv.setTextColor(textColor);
                }
                if (iconImg != null) {
                    if (tabItemInfo != null) {
                        String url = selected ? tabItemInfo.selected_image : tabItemInfo.image;
                        // The selected state loads selected_image and the normal state loads
                        // image. The fallback uses iconRes <= 0, which sends H5, channel and
                        // unmapped types to the home icon, as setTabIcon does.
                        loadIconImage(iconImg, url, tabResourcesMap.get(tabItemInfo.redirect_type) == null || tabResourcesMap.get(tabItemInfo.redirect_type).iconRes <= 0 ? R.drawable.tab_item_home : tabResourcesMap.get(tabItemInfo.redirect_type).iconRes, hasTitle);
                    } else {
                        loadIconImage(iconImg, null, tabResourcesMap.get(index + 1) == null || tabResourcesMap.get(index + 1).iconRes <= 0 ? defaultIcon : tabResourcesMap.get(index + 1).iconRes, hasTitle);
                    }
                }
            }
        }

    }

    /**
     * Finds a tab view's config entry by position. The view's index in the TabWidget picks the
     * same index in the TreeSet's iteration order, copied into a list. It returns null for an
     * empty list or an out-of-range index such as -1.
     */
    private BottomTabs.TabItemInfo getTabInfo(@NonNull View tabItemView) {
        if (null != quickRedirect && PatchProxy.isSupport(new Object[]{tabItemView}, this, quickRedirect, false, 4621)) {
            return (BottomTabs.TabItemInfo) PatchProxy.accessDispatch(new Object[]{tabItemView}, this, quickRedirect, false, 4621);
        } else {
            BottomTabs.TabItemInfo tabItemInfo = null;
            TabWidget tabWidget = tabHost.getTabWidget();
            int index = tabWidget.indexOfChild(tabItemView);
            TreeSet<BottomTabs.TabItemInfo> tabs = BottomTabDataManager.getInstance().getTabs();
            if (tabs != null && tabs.size() > 0) {
                List<BottomTabs.TabItemInfo> items = new ArrayList<BottomTabs.TabItemInfo>(tabs);
                if (index >= 0 && index < items.size()) {
                    tabItemInfo = items.get(index);
                }
            }
            return tabItemInfo;
        }

    }

    /**
     * Per-type data for a tab: a fallback icon (NO_RES when there is none), the page class,
     * optional extras and the path used as the tab tag.
     */
    private class TabResources {
        private static final int NO_RES = 0;
        public int iconRes = NO_RES;
        public Class<?> pageClass;
        public Bundle extras;
        public String path;

        public TabResources(int iconRes, Class<?> pageClass, Bundle extras, String path) {
            this.iconRes = iconRes;
            this.pageClass = pageClass;
            this.extras = extras;
            this.path = path;
        }

        public TabResources(int iconRes, Class<?> pageClass) {
            this(iconRes, pageClass, null, null);
        }

        public TabResources(int iconRes, Class<?> pageClass, Bundle extras) {
            this(iconRes, pageClass, extras, null);

        }

    }

    /**
     * Runs when the alarm fires. If the dot is hidden and the brand tab is not selected, the dot
     * is shown. The running flag is then cleared so a new alarm may be set. If the brand tab is
     * selected, the dot stays hidden, the current slot index becomes the tap index and the next
     * alarm is scheduled after it.
     */
    private class BrandDotTimerBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != quickRedirect && PatchProxy.isSupport(new Object[]{context, intent}, this, quickRedirect, false, 4594)) {
                PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, quickRedirect, false, 4594);
                return;
            }
            if (!isBrandDotShowing()) {
                if (!brandTabSelected) {
                    setBrandDot(true, false);
                }
            }
            // Cleared before the scheduleBrandDotTimer call below, which would otherwise still see
            // the flag set and skip the new alarm.
            Pref.saveBoolean(PSApplication.getApplication(), PREF_BANDDOT_TIMER_RUNNING, false);
            if (!isBrandDotShowing()) {
                if (brandTabSelected) {
                    Pref.saveInt("brand_dot_tap_index", TimeUtils.getCurrentSlotIndex(Pref.getString("display_time", PSApplication.getApplication())), PSApplication.getApplication());
                    scheduleBrandDotTimer(true);
                }
            }

        }

    }

}
