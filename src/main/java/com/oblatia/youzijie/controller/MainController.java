/*
 * Singleton controller for the main tab screen. It builds the bottom tab list, applies a
 * downloaded skin to it, reports tab switches to analytics, and decides when to show the rating,
 * update and preloaded web dialogs. Network work goes through submitNetworkTask, and the resulting
 * dialogs are posted back with runOnUiThread. Shared state lives in the tab fields, which
 * createTabs fills and applySkin reads, so createTabs has to run first, and in tabConfig, which
 * loadTabConfig fills for createTabBundle. The instance registers itself on the default EventBus
 * at construction, receives LoginEvent, and posts MsgCountEvent and RefreshCommunityHomeEvent to
 * the bus.
 */
package com.oblatia.youzijie.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabWidget;

import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.main.CommunityMainFragment;
import com.quavolix.crsdk.CRController;
import com.quavolix.eco.ui.CartFragment;
import com.quavolix.eco.ui.sale.SaleBrandFragment;
import com.quavolix.eco.ui.sale.SaleHomeFragment;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.skin.SkinUtil;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.widgets.tabhost.TabHostWrapper;
import com.oblatia.framework.ui.widgets.tabhost.TabIconSelector;
import com.oblatia.framework.ui.widgets.tabhost.TabType;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.MsgCountEvent;
import com.oblatia.youzijie.common.controller.PsCommonController;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.common.data.VersionDO;
import com.oblatia.youzijie.common.widget.PsAlertDialog;
import com.oblatia.youzijie.data.ShowMarkUsDO;
import com.oblatia.youzijie.data.TabConfigDO;
import com.oblatia.youzijie.manager.MainManager;
import com.oblatia.youzijie.proxy.CompatInit;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.ui.main.WebDialog;
import com.oblatia.youzijie.ui.main.WebViewPreloader;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.oblatia.youzijie.user.manager.my.VersionManager;
import com.oblatia.youzijie.user.service.UpdateService;
import com.oblatia.youzijie.user.ui.MyFragment;
import com.oblatia.app.common.util.Helper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MainController extends PsCommonController {
    /**
     * Filled by MainController$$InjectAdapter after the constructor returns, so none of these may
     * be used from the constructor.
     */
    @Inject
    MainManager mainManager;
    @Inject
    VersionManager versionManager;

    @Inject
    CompatInit compatInit;

    /**
     * Set only by loadTabConfig; createTabBundle dereferences it without a null check, so
     * loadTabConfig must run before it.
     */
    private TabConfigDO tabConfig;
    private boolean initialized = false;

    /**
     * Rebuilt by each createTabs call and read by applySkin. brandTab is assigned only when the
     * brand tab is enabled; otherwise it keeps its earlier value, or null if it was never set.
     */
    private TabType homeTab;
    private TabType brandTab;
    private TabType circlesTab;
    private TabType cartTab;
    private TabType mineTab;

    /**
     * Registering here lets the bus deliver LoginEvent to onEventMainThread as soon as the
     * singleton exists, before field injection has happened.
     */
    @Inject
    public MainController() {
        EventBus.getDefault().register(this);
    }

    public void loadTabConfig() {
        tabConfig = mainManager.getTabConfig();
    }


    public void refreshMsgCount() {
        refreshMsgCountForApp();

    }

    /**
     * Asks only logged-in users who have not yet rated, and both checks run before any request is
     * made. The context must be a MainActivity, because the background task casts it to post the
     * dialog to the UI thread.
     */
    public void checkMarkUsPrompt(final Context context) {
        if (!accountManager.isLogin() || AppConfigurationManager.getInstance().isMarkedUs()) {
            return;
        }
        submitNetworkTask("getShowMarkUs", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<ShowMarkUsDO> result = mainManager.getShowMarkUs(getHttpHelper());
                ShowMarkUsDO showMarkUs = null;
                // A null or failed response leaves showMarkUs null, which ends the task without a
                // dialog; a false status does the same.
                if (result != null && result.isSuccess()) {
                    showMarkUs = (ShowMarkUsDO) result.getResult();
                }
                if (showMarkUs != null && showMarkUs.status) {
                    Calendar now = Calendar.getInstance();
                    String lastShow = AppConfigurationManager.getInstance().getMarkUsRefuseDate();
                    // A user who never refused is prompted on the first check at or after 22:00
                    // local time, for example at 22:05 but not at 21:59.
                    if (lastShow == null && now.get(Calendar.HOUR_OF_DAY) >= 22) {
                        ((MainActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMarkUsDialog(context);
                            }
                        });
                    } else {
                        // This branch is also reached when no refusal date exists and the hour is
                        // before 22; the outcome then depends on what DateUtils.toCalendar returns
                        // for null. An unparsable date ends the task silently.
                        Calendar cal = DateUtils.toCalendar(lastShow);
                        if (cal == null) {
                            return;
                        }
                        int day = DateUtils.daysBetween(cal, now);
                        // After a refusal, the prompt returns once at least four days have passed
                        // and the hour is 22 or later. A gap of 4 at 22:30 shows it; a gap of 3,
                        // or any time up to 21:59, does not.
                        if (day >= 4 && now.get(Calendar.HOUR_OF_DAY) >= 22) {
                            ((MainActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMarkUsDialog(context);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Accepting opens the store and sets the marked flag, so checkMarkUsPrompt returns early from
     * then on. Cancelling stores today's date as the refusal date, which restarts the four-day
     * wait.
     */
    private void showMarkUsDialog(final Context context) {
        PsAlertDialog dialog = new PsAlertDialog((Activity) context, -1, R.string.markus_content);
        dialog.setButtonCancelText(R.string.markus_cancel);
        dialog.setButtonOkText(R.string.markus_ok);
        dialog.setOnDialogClickListener(new PsAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                MobclickAgent.onEvent(context, "pftx-hpgl");
                Helper.goToMarket(context);
                AppConfigurationManager.getInstance().setMarkedUs(true);
            }

            @Override
            public void onCancel() {
                MobclickAgent.onEvent(context, "pftx-crjj");
                AppConfigurationManager.getInstance().setMarkUsRefuseDate(DateUtils.formatDate(Calendar.getInstance()), true);
            }
        });
        // Logged each time the dialog is actually shown, before either button can log its own
        // event.
        MobclickAgent.onEvent(context,"pftx");
        dialog.show();
    }

    public void refreshCommunityHome() {
        EventBus.getDefault().post(new RefreshCommunityHomeEvent());
    }

    public void refreshBrandTab() {
        compatInit.refreshBrandFragment();
    }

    public void pressCommunityTab() {
        compatInit.pressOneCommunityFragment();
    }


    /**
     * Uses the application context, so the count can be refreshed without an Activity at hand.
     */
    public void refreshMsgCountForApp() {
        updateMsgCount(PSApplication.getAppContext());
    }

    /**
     * Once a developer reply has been recorded, the mine tab gets a count of 1 at once, with no
     * sync. Otherwise the default feedback conversation is synced, and the callback stores whether
     * any reply arrived and posts the real count. The sync only runs while the flag is false, so
     * nothing in this class sets it back to false once it is true.
     */
    public void updateMsgCount(Context context) {
        if (AppConfigurationManager.getInstance().hasFeedbackReply()) {
            EventBus.getDefault().post(new MsgCountEvent("/mine", 1));
        } else {
            final FeedbackAgent agent = new FeedbackAgent(context);
            Conversation conversation = agent.getDefaultConversation();
            conversation.sync(new Conversation.SyncListener() {
                @Override
                public void onSendUserReply(List<Reply> list) {

                }

                @Override
                public void onReceiveDevReply(List<DevReply> list) {
                    // A null list counts as zero, which clears the flag and posts a count of 0.
                    int count = (list == null ? 0 : list.size()); //开发者回复的数量
                    AppConfigurationManager.getInstance().setHasFeedbackReply(count > 0);
                    EventBus.getDefault().post(new MsgCountEvent("/mine", count));

                }
            });
        }
    }

    /**
     * Passes the configured parameter to the fragment. Fragment names containing WebViewFragment
     * also get a forced refresh and no back button. Requires loadTabConfig to have run, since
     * tabConfig is read without a check.
     */
    private Bundle createTabBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uri-call-param", tabConfig.getParam());
        if (tabConfig.getFragmentName().contains("WebViewFragment")) {
            bundle.putBoolean("isfresh", true); //表示在 WebViewFragment 一定需要刷新
            bundle.putBoolean("show_back_button", false);
        }

        return bundle;
    }

    /**
     * Each TabType carries a fixed index that matches its fragment's position in
     * getFragmentClasses. With the brand tab disabled the array has four entries but circles keeps
     * index 2, so array positions and indices differ from circles onward: circles is at position
     * 1, cart at 2 and mine at 3.
     */
    public TabType[] createTabs(boolean enableBrant) {
        homeTab = new TabType("/sale", 0, R.string.tab_home, R.drawable.tab_item_home, R.drawable.ps_tab_widget_text_color);
        circlesTab = new TabType("/circles", 2, R.string.tab_circles, R.drawable.tab_item_circles, R.drawable.ps_tab_widget_text_color);
        cartTab = new TabType("/cart", 3, R.string.tab_cart, R.drawable.tab_item_cart, R.drawable.ps_tab_widget_text_color);
        mineTab = new TabType("/mine", 4, R.string.tab_mine, R.drawable.tab_item_mine, R.drawable.ps_tab_widget_text_color);
        // Only the cart tab gets arguments, naming /sale as its tab key.
        Bundle bundle = new Bundle();
        bundle.putString("intent_tab_key", "/sale");
        cartTab.setArguments(bundle);
        if (enableBrant) {
            brandTab = new TabType("/brand", 1, R.string.tab_brand, R.drawable.tab_item_brand, R.drawable.ps_tab_widget_text_color);
            return new TabType[]{homeTab, brandTab, circlesTab, cartTab, mineTab};
        } else {
            return new TabType[]{homeTab, circlesTab, cartTab, mineTab};
        }
    }


    /**
     * The order lines up with the indices set in createTabs, from 0 for SaleHomeFragment to 4 for
     * MyFragment. The brand fragment is listed even when that tab is not created.
     */
    public Class[] getFragmentClasses() {
        return new Class[]{SaleHomeFragment.class, SaleBrandFragment.class, CommunityMainFragment.class, CartFragment.class, MyFragment.class};
    }

    /**
     * Returns without a request when the network is unavailable. In the background task, a newer
     * version records the update flag and enables the prompt, while no newer version clears both.
     * The dialog appears only when the second argument is true and an update exists.
     */
    public void checkVersionUpdate(final Activity activity, final boolean notifyWhenUpdateNotFound) {
        if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
            return;
        }
        submitNetworkTask("request-update-version", new HttpRunnable() {
            @Override
            public void run() {
                VersionDO remote = versionManager.getLatestVersion();
                // A null remote version leaves the stored flags untouched.
                if (remote != null) {
                    boolean hasVersionUpdate = versionManager.hasNewVersion(activity);
                    versionManager.setHasNewVersion(hasVersionUpdate);
                    versionManager.setUpdatePromptEnabled(activity, hasVersionUpdate);
                    if (hasVersionUpdate && notifyWhenUpdateNotFound) {
                        showUpdateIfNeeded(activity, remote);
                    }
                }
            }
        });
    }

    public boolean hasVersionUpdate(Activity activity) {
        return versionManager.hasNewVersion(activity);
    }

    /**
     * getLatestVersion may return null here; showUpdateIfNeeded then falls back to a fresh network
     * check.
     */
    public void maybeShowUpdate(Activity activity) {
        if (versionManager.hasNewVersion(activity)) {
            showUpdateIfNeeded(activity, versionManager.getLatestVersion());
        }
    }

    /**
     * A null version triggers checkVersionUpdate with the dialog enabled, which calls back here
     * with the fetched version; a version without a name does nothing. Level 1 prompts at most
     * once a day: a stored date from yesterday gives a gap of 1, so today's date is saved and the
     * dialog requested, while a same-day date gives 0 and skips it. Level 2 prompts on every call,
     * and other levels never prompt.
     */
    public void showUpdateIfNeeded(Activity activity, VersionDO remote) {
        if (remote == null) {
            checkVersionUpdate(activity, true);
        } else if (remote.version_name != null) {

            if (remote.level == 1) {

                String lastCheckUpdate = AppConfigurationManager.getInstance().getUpdatePromptDate();
                if (lastCheckUpdate == null || DateUtils.daysBetween(DateUtils.toCalendar(lastCheckUpdate), Calendar.getInstance()) > 0) {
                    // The date is saved before showUpdateDialog checks isUpdatePromptEnabled, so a
                    // suppressed prompt still uses up the day.
                    AppConfigurationManager.getInstance().setUpdatePromptDate(DateUtils.formatDate(Calendar.getInstance()));
                    showUpdateDialog(activity, remote);
                }

            } else if (remote.level == 2) {
                showUpdateDialog(activity, remote);
            }
        }
    }

    /**
     * Shows the web dialog only when a URL is configured, the device is on Wi-Fi, and the dialog
     * was not already shown today.
     */
    public void showPreloadWebDialog(final Activity activity) {
        boolean isSameDay = false;
        // Any gap of 0 or less counts as the same day, which also covers a stored date later than
        // today.
        if (!StringToolUtils.isEmpty(AppConfigurationManager.getInstance().getWebDialogDate()) && DateUtils.daysBetween(DateUtils.toCalendar(AppConfigurationManager.getInstance().getWebDialogDate()), Calendar.getInstance()) <= 0) {
            isSameDay = true;
        }
        if (!StringToolUtils.isEmpty(AppConfigurationManager.getInstance().getWebDialogUrl()) && NetWorkStatusUtil.isWifi(activity) && !isSameDay) {
            final WebViewPreloader preloader = WebViewPreloader.getInstance(activity);
            final String url = AppConfigurationManager.getInstance().getWebDialogUrl();
            preloader.preload(url, new WebViewPreloader.PreLoaderListener() {

                @Override
                public void onFullScreenShow() {
                    // The date is stored only when the preloader reports the page ready for
                    // full-screen display, so a preload that never gets there does not use up the
                    // day.
                    AppConfigurationManager.getInstance().setWebDialogDate(DateUtils.formatDate(Calendar.getInstance()));
                    WebDialog dialog = new WebDialog(activity, url);
                    dialog.setWebView(preloader.getWebView());
                    dialog.show();
                }
            });
        }
    }

    /**
     * Needs createTabs to have run: the home, circles, cart and mine tabs are dereferenced without
     * checks, while brandTab is checked because it may be null. With the skin name "none", the
     * SkinManager is only initialised and given an empty path and name.
     */
    public void applySkin(Context context, TabHostWrapper tabSpecHost) {
        String skinNone = "none";
        if (!skinNone.equals(AppConfigurationManager.getInstance().getSkinName())) {
            SkinEngine skin = SkinEngine.getInstance();
            TabType[] tabs = new TabType[]{homeTab, brandTab, circlesTab, cartTab, mineTab};
            int cacheNormalColor = skin.getColor(context, R.color.home_tab_text_color_nor);
            int selectedColor = skin.getColor(context, R.color.home_tab_text_color_pre);
            int[] colors = new int[]{cacheNormalColor, selectedColor};
            // Index 0 holds the negated state attribute and maps to the normal color; index 1
            // holds the attribute itself and maps to the selected color. ColorStateList uses the
            // first state set that matches.
            int[][] states = new int[2][1];
            states[0] = new int[]{-16842913};
            states[1] = new int[]{16842913};

            ColorStateList color_state = new ColorStateList(states, colors);
            for (TabType tab : tabs) {
                if (tab != null) {
                    tab.setTextColor(color_state);
                }
            }

            Drawable bottom_bg = skin.getDrawable(context, R.drawable.apk_all_bottom_bg);
            TabWidget tabWidget = tabSpecHost.getTabHost().getTabWidget();
            // setBackground exists only from API 16 on; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tabWidget.setBackground(bottom_bg);
            } else {
                tabWidget.setBackgroundDrawable(bottom_bg);
            }
            tabWidget.requestLayout();


            Drawable frist = skin.getDrawable(context, R.drawable.apk_bottom_ic_first);
            Drawable frist_up = skin.getDrawable(context, R.drawable.apk_bottom_ic_first_up);
            TabIconSelector tab_home = new TabIconSelector(frist, frist_up);
            Drawable brand = skin.getDrawable(context, R.drawable.apk_bottom_brand);
            Drawable brand_up = skin.getDrawable(context, R.drawable.apk_bottom_brand_up);
            TabIconSelector tab_brand = new TabIconSelector(brand, brand_up);
            Drawable circles = skin.getDrawable(context, R.drawable.apk_bottom_ic_tata);
            Drawable circles_up = skin.getDrawable(context, R.drawable.apk_bottom_ic_tata_up);
            TabIconSelector tab_circles = new TabIconSelector(circles, circles_up);
            Drawable cart = skin.getDrawable(context, R.drawable.apk_bottom_ic_buy);
            Drawable cart_up = skin.getDrawable(context, R.drawable.apk_bottom_ic_buy_up);
            TabIconSelector tab_cart = new TabIconSelector(cart, cart_up);
            Drawable mine = skin.getDrawable(context, R.drawable.apk_bottom_ic_mine);
            Drawable mine_up = skin.getDrawable(context, R.drawable.apk_bottom_ic_mine_up);
            TabIconSelector tab_mine = new TabIconSelector(mine, mine_up);

            homeTab.setIconSelector(tab_home, true);
            // The brand icon is set only when that tab was created and already has a view.
            if (brandTab != null && brandTab.getTabView() != null) {
                brandTab.setIconSelector(tab_brand, true);
            }
            circlesTab.setIconSelector(tab_circles, true);
            cartTab.setIconSelector(tab_cart, true);
            mineTab.setIconSelector(tab_mine, true);

            // The tab colors and icons above stay applied even if loading the skin files throws,
            // because a RuntimeException is only printed. setSkinApplied is reached only when
            // loadSkin returns normally.
            try {
                SkinManager.getInstance().init(context, context.getResources(), context.getAssets());
                String skinPath = SkinUtil.getInstance().getSkinPath(context, AppConfigurationManager.getInstance().getSkinFile());
                SkinManager.getInstance().loadSkin(skinPath, AppConfigurationManager.getInstance().getSkinName());
                SkinManager.getInstance().setSkinApplied(true);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            try {
                SkinManager.getInstance().init(context, context.getResources(), context.getAssets());
                SkinManager.getInstance().loadSkin("", "");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is shown while the prompt is disabled, for example after the user cancelled it or
     * after a check found no newer version. The dialog is built on the UI thread because callers
     * include the background task in checkVersionUpdate.
     */
    private void showUpdateDialog(final Activity activity, final VersionDO version) {
        if (versionManager.isUpdatePromptEnabled(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PsAlertDialog dialog = new PsAlertDialog(activity, version.title, version.description);
                    dialog.setContentGravity(Gravity.LEFT);
                    dialog.setButtonOkText("升级去");
                    dialog.setButtonCancelText("下次再说");
                    // Level 2 removes the cancel button, so the only choice offered is the
                    // upgrade.
                    if (version.level == 2) {
                        dialog.hideCancelButton();
                    }
                    dialog.setOnDialogClickListener(new PsAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            MobclickAgent.onEvent(activity,"sjtx-sj");
                            FileStoreProxy.setBoolean("is_new_version", false);
                            // The update service gets the application context rather than the
                            // activity.
                            UpdateService.start(PSApplication.getAppContext(), version.download_url);
                        }

                        @Override
                        public void onCancel() {
                            if (version.level == 2) {
                                MobclickAgent.onEvent(activity,"sjtx-gb");
                            } else {
                                MobclickAgent.onEvent(activity,"sjtx-xczs");
                            }
                            // Disabling the prompt keeps later showUpdateIfNeeded calls silent
                            // until checkVersionUpdate finds a newer version and enables it again.
                            versionManager.setUpdatePromptEnabled(activity, false);
                        }
                    });
                    MobclickAgent.onEvent(activity,"sjtx");
                    dialog.show();
                }
            });
        }
    }

    /**
     * Each listed ordered pair of tab paths maps to its own event, and every switch into /sale
     * from another tab also logs the shared "yzj" event first. Pairs not listed, such as a tab to
     * itself, log nothing. from must be non-null because from.equals is called on every test, and
     * to must be non-null once from matches.
     */
    public void reportTabSwitch(final String from, final String to) {
        if (from.equals("/sale") && to.equals("/circles")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj-ttq");
        } else if (from.equals("/sale") && to.equals("/cart")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj-gwc");
        } else if (from.equals("/sale") && to.equals("/mine")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj-mine");
        } else if (from.equals("/sale") && to.equals("/brand")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj-pp");
        }else if (from.equals("/brand") && to.equals("/sale")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj");
            MobclickAgent.onEvent(PSApplication.getAppContext(), "pp-yzj");
        } else if (from.equals("/brand") && to.equals("/circles")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "pp-ttq");

        } else if (from.equals("/brand") && to.equals("/cart")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "pp-gwc");
        } else if (from.equals("/brand") && to.equals("/mine")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "pp-mine");
        } else if (from.equals("/circles") && to.equals("/sale")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj");
            MobclickAgent.onEvent(PSApplication.getAppContext(), "ttq-yzj");
        } else if (from.equals("/circles") && to.equals("/cart")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "ttq-gwc");
        } else if (from.equals("/circles") && to.equals("/mine")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "ttq-mine");
        } else if (from.equals("/circles") && to.equals("/brand")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "ttq-pp");
        } else if (from.equals("/cart") && to.equals("/sale")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj");
            MobclickAgent.onEvent(PSApplication.getAppContext(), "gwc-yzj");
        } else if (from.equals("/cart") && to.equals("/circles")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "gwc-ttq");
        } else if (from.equals("/cart") && to.equals("/mine")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "gwc-mine");
        } else if (from.equals("/cart") && to.equals("/brand")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "gwc-pp");
        } else if (from.equals("/mine") && to.equals("/sale")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "yzj");
            MobclickAgent.onEvent(PSApplication.getAppContext(), "mine-yzj");
        } else if (from.equals("/mine") && to.equals("/circles")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "mine-ttq");
        } else if (from.equals("/mine") && to.equals("/cart")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "mine-gwc");
        } else if (from.equals("/mine") && to.equals("/brand")) {
            MobclickAgent.onEvent(PSApplication.getAppContext(), "mine-pp");
        }
    }

    public String getAccountToken() {
        return accountManager.getToken();
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only successful logins
     * refresh the CRController cache, using the new account's token; failed logins are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.success) {
            AccountDO result = (AccountDO) event.getData();
            CRController.getInstance().refreshCache(false, result.getAuthToken());
        }
    }
    /**
     * The account token is read when the background task runs, not when this method is called, and
     * the call's result is not used.
     */
    public void postClientInfo(final long timeLost){
        submitNetworkTask("post-client-info-to-server", new HttpRunnable() {
            @Override
            public void run() {
                mainManager.postClientInfo(getHttpHelper(),timeLost,MainController.this.getAccount().getAuthToken());
            }
        });
    }
}
