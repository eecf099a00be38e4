/*
 * Runs the launch screen and decides where the app goes next. On resume it either starts
 * initialisation and the splash flow, or, when initialisation is already done, opens MainActivity
 * with the intent's data URI or starts the launch check. The splash flow shows the ad controller,
 * starts the config loads and then waits. On a first launch it waits one second before the guide;
 * otherwise it waits up to two seconds for a splash ad fetched through ThreadUtil. Waiting paths
 * converge on scheduleCheck, whose checkRunnable polls once a second until both configs are loaded
 * or three seconds pass; enterApp then opens GuideActivity or MainActivity and finishes. All
 * timers share one Handler.
 */
package com.oblatia.youzijie.ui.welcome;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.http.EcoTeaConfigHelper;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.AppInitManager;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.ui.PomeloStreetActivity;
import com.oblatia.youzijie.controller.ADViewController;
import com.oblatia.youzijie.controller.BottomTabDataManager;
import com.oblatia.youzijie.controller.WelcomeController;
import com.oblatia.youzijie.data.SplashScreenModel;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.oblatia.app.common.util.Helper;

import java.util.Calendar;

import javax.inject.Inject;

public class WelcomeActivity extends PomeloStreetActivity {

    /**
     * Both controllers are assigned directly by WelcomeActivity$$InjectAdapter, so they cannot be
     * private.
     */
    @Inject
    WelcomeController welcomeController;


    @Inject
    ADViewController adViewController;

    /**
     * Time in ms of the latest scheduleCheck call; checkRunnable measures its three-second window
     * from it.
     */
    private Long startTime = 0L;
    /**
     * Created with the activity, so it posts to the Looper of the thread that constructed it;
     * onDestroy and enterApp clear all its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Set only by the first-launch timer in startSplash; enterApp reads it to choose
     * GuideActivity.
     */
    private boolean showGuide;
    /**
     * Holds the fetched splash model once it arrives before the two-second timer; while this is
     * set, the timer does not start its own check.
     */
    private SplashScreenModel splashModel;
    /**
     * Set when the two-second timer fires; after that a late fetch result is ignored.
     */
    private boolean splashTimeout;
    /**
     * Passed to adViewController.show in startSplash; its onFinish restarts the launch check with
     * no delay.
     */
    ADViewController.onFinishListener onFinishListener = new ADViewController.onFinishListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFinish() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4992)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4992);
            } else {
                scheduleCheck(0);
            }
        }
    };

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4994)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4994);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBarCommon.setCustomTitleBar(Color.WHITE);
            setContentView(R.layout.layout_welcome);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{enterAnim, exitAnim}, this, changeQuickRedirect, false, 4995)) {
            PatchProxy.accessDispatchVoid(new Object[]{enterAnim, exitAnim}, this, changeQuickRedirect, false, 4995);
        } else {
            // Both arguments are ignored and 0, 0 is passed on, so any transition requested
            // through this method plays no animation.
            super.overridePendingTransition(0, 0);//设置无效转场效果
        }
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4996)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4996);
        } else {
            super.onDestroy();
            EcoStatisticsManager.getInstance().popIfMatch("014");
            // adViewController is an injected field and is null if injection did not run, so it is
            // checked before release.
            if (adViewController != null) {
                adViewController.release();
            }
            // Stops a pending launch check from running after destroy. The delayed runnables in
            // startSplash are posted on this same Handler, so they are removed too.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4997)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4997);
        } else {
            super.onResume();
            // The splash flow runs only while AppInitManager reports the share state as not ready;
            // otherwise the splash is skipped entirely.
            if (!AppInitManager.getInstance().isShareReady()) {
                AppInitManager.getInstance().initAll();
                startSplash();
            } else {
                String url = getIntentUrl();
                // With initialisation done, a launch carrying a data URI goes straight to
                // MainActivity with that URI and closes this screen.
                if (!TextUtils.isEmpty(url)) {
                    MainActivity.startWithUrl(this, url);
                    finish();
                } else {
                    scheduleCheck(0);
                }
            }
        }
    }

    private void startSplash() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4998)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4998);
        } else {
            // 展示闪屏首页广告
            adViewController.show(this, onFinishListener);

            // These loads run alongside the timers below; checkRunnable waits on
            // welcomeController.isConfigLoaded and
            // EcoTeaConfigHelper.getInstance().isTaeConfigSuccess before it enters.
            welcomeController.fetchTaeConfig(this);
            EcoTeaConfigHelper.loadTaeConfig(this);

            // 缓存指定格式的底部tab
            BottomTabDataManager.getInstance().fetchBottomTabs(PSApplication.getContext());

            // 如果是第一次进入app的话显示引导页
            if (AppConfigurationManager.getInstance().isFirstLaunch()) {
                // First launch: no splash ad is fetched. After 1000 ms showGuide is set and the
                // check starts, so enterApp will open GuideActivity.
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4988)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4988);
                        } else {
                            showGuide = true;
                            scheduleCheck(0);
                        }
                    }
                }, 1000);
            } else {
                // 非第一次进入app
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4989)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4989);
                        } else {
                            // Two-second cap on waiting for the splash ad. If no model has arrived
                            // yet, the check starts now. If one has, showSplashAd has already
                            // handled it, and this timer only stops later results from being used.
                            splashTimeout = true;
                            if (splashModel == null) {
                                scheduleCheck(0);
                            }
                        }
                    }
                }, 2000);

                // The splash ad is fetched only when the intent has no data URI. With a URI, only
                // the two-second timer leads on to enterApp, which then opens that URI.
                if (TextUtils.isEmpty(getIntentUrl())) {
                    ThreadUtil.addTask(this, false, null, new ThreadUtil.ITasker() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Object onExcute() {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4990)) {
                                return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4990);
                            } else {
                                return welcomeController.fetchSplashScreen(WelcomeActivity.this);
                            }
                        }

                        @Override
                        public void onFinish(Object o) {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 4991)) {
                                PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 4991);
                            } else {
                                // A result arriving after the timer is dropped. For a fetch done
                                // at 2.5 s, splashTimeout is already true, and the timer has
                                // already started the check because splashModel was still null at
                                // 2 s.
                                if (!splashTimeout) {
                                    if (o != null) {
                                        splashModel = ((SplashScreenModel) o);
                                        showSplashAd(splashModel);
                                    } else {
                                        // 没有启动页广告就直接转首页
                                        scheduleCheck(0);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    // 展示启动页广告
    private void showSplashAd(SplashScreenModel splashModel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{splashModel}, this, changeQuickRedirect, false, 4999)) {
            PatchProxy.accessDispatchVoid(new Object[]{splashModel}, this, changeQuickRedirect, false, 4999);
        } else {
            // 假如广告素材过期了，就直接进入
            if (TimeUtils.isDateTimeExpired(splashModel.end_at)) {
                // An ad whose end_at has passed is not shown, and the launch check starts at once.
                scheduleCheck(0);
            } else {
                if (splashModel.show_role == 2) { // 按次数限制展示
                    // show_role 2 limits showings per ad and user through a counter stored under
                    // the ad id joined with the user id. With show_times 3, stored counts of 0, 1
                    // and 2 each show the ad and step the counter, and a count of 3 skips it.
                    int showTimes = Pref.getInt(splashModel.id + BeanManager.getInstance().getUserId(this), this, 0);
                    if (showTimes < splashModel.show_times) {
                        adViewController.showAd(splashModel);
                        Pref.saveInt(splashModel.id + BeanManager.getInstance().getUserId(this), showTimes + 1, this);
                    } else {
                        //跳走
                        scheduleCheck(0);
                    }
                } else if (Pref.getBoolean(this, splashModel.id + BeanManager.getInstance().getUserId(this) + CalendarUtil.formatDate(Calendar.getInstance()) + "splash_screen", true)) {
                    // Any other show_role allows one showing per ad, user and day. The key adds
                    // today's formatted date, a missing key reads as true, and after a showing the
                    // key is saved as false until the date part changes.
                    adViewController.showAd(splashModel);
                    Pref.saveBoolean(this, splashModel.id + BeanManager.getInstance().getUserId(this) + CalendarUtil.formatDate(Calendar.getInstance()) + "splash_screen", false);
                } else {
                    scheduleCheck(0);
                }
            }
        }
    }

    // 启动流程
    private void scheduleCheck(int delay) {
        // Resets startTime, so the three-second window counts from the latest call, and removes
        // any queued checkRunnable first so only one check is pending. delay is in seconds; each
        // call in this class passes 0.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{delay}, this, changeQuickRedirect, false, 5000)) {
            PatchProxy.accessDispatchVoid(new Object[]{delay}, this, changeQuickRedirect, false, 5000);
        } else {
            startTime = System.currentTimeMillis();
            handler.removeCallbacks(checkRunnable);
            handler.postDelayed(checkRunnable, delay * 1000);
        }
    }

    Runnable checkRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4993)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4993);
            } else {
                // Enters as soon as both configs report ready. Otherwise it re-posts itself every
                // 1000 ms while under 3000 ms from startTime, then enters anyway. With
                // scheduleCheck at time t, checks run near t, t+1 s and t+2 s, and the check near
                // t+3 s enters even if nothing has loaded.
                if (welcomeController.isConfigLoaded()
                        && EcoTeaConfigHelper.getInstance().isTaeConfigSuccess()) {
                    enterApp();
                } else if (System.currentTimeMillis() - startTime < 3000) {
                    handler.postDelayed(checkRunnable, 1000);
                } else {
                    enterApp();
                }
            }
        }
    };

    private void enterApp() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5001)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5001);
        } else {
            // The guide path leaves the fullscreen flags alone; GuideActivity sets its own and
            // clears the first-launch flag on exit.
            if (showGuide) {
                Helper.startActivity(WelcomeActivity.this, GuideActivity.class);
            } else {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                String url = getIntentUrl();
                if (TextUtils.isEmpty(url)) {
                    MainActivity.start(this, null);
                } else {
                    MainActivity.startWithUrl(this, url);
                }
            }
            // A later timer or check must not enter a second time.
            handler.removeCallbacksAndMessages(null);
            finish();
        }

    }


    /**
     * Returns the intent's data URI as a string, or null when there is no intent or no data;
     * callers test it with TextUtils.isEmpty.
     */
    private String getIntentUrl() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5002)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5002);
        } else {
            if (getIntent() != null) {
                Uri data = getIntent().getData();
                if (data != null) {
                    return data.toString();
                }
            }
            return null;
        }

    }
}
