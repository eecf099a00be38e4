/*
 * Runs the app's home screen: a bottom tab bar built by BottomTabController, with launch intents
 * choosing the tab, routing to another screen or carrying a URL to open later. onCreate restores
 * the saved tab key, builds the tabs and then applies the intent, so intent extras override the
 * saved key. Incoming intents write currentTabKey, lastTabKey and pendingUrl, and onNewIntent and
 * onResume read them back. onEventMainThread handlers take bus events for badges, the drawer, the
 * cart tab, dialogs and payment results. Most methods first check changeQuickRedirect and
 * PatchProxy, and run their own body only when that check does not take the call.
 */
package com.oblatia.youzijie.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.nb.android.trade.AliTradeSDK;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.velmefen.seeyou.message.app.ShowMsgController;
import com.oblatia.ecobase.ecotae.EcoTaeOrderLogMapUtil;
import com.quavolix.eco.event.DrawerLockModeEventMessage;
import com.quavolix.eco.event.CartFragOnResumeEventMessage;
import com.quavolix.eco.model.EcoCatelogGroupDO;
import com.quavolix.eco.slidingmenu.IMainMenuListener;
import com.oblatia.ecomain.ui.classify.SecondClassifyActivity;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.ui.webview.AliTaeActivityLiftcycleListener;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.ecobase.event.ShowH5EventMessage;
import com.oblatia.ecobase.event.ShowVersionUpdateEventMessage;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.http.AddressShakeController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.ui.widgets.tabhost.TabHostWrapper;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.MsgCountEvent;
import com.oblatia.youzijie.common.ui.PomeloStreetActivity;
import com.oblatia.youzijie.controller.BottomTabController;
import com.oblatia.youzijie.controller.MainController;
import com.oblatia.youzijie.controller.WelcomeController;
import com.oblatia.youzijie.user.controller.my.MineController;
import com.oblatia.youzijie.user.ui.MyFragment;
import com.oblatia.youzijie.proxy.UtilSaverProxy;
import com.velmefen.supportlib.BeanManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * The interfaces tie into the rest of the document: DefaultHardwareBackBtnHandler is served by
 * invokeDefaultOnBackPressed, IMainMenuListener by onMenuItemClick, and MyProfileDataListener by
 * onProfileDataUpdated, which mineController calls after loadProfileData.
 */
public class MainActivity extends PomeloStreetActivity
        implements DefaultHardwareBackBtnHandler, IMainMenuListener,
        MineController.MyProfileDataListener, Serializable {
    /**
     * Static, so it covers the static starters too; while null, every guarded method runs its own
     * body, and when set and PatchProxy.isSupport accepts the arguments, the call goes to
     * PatchProxy.accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the wanted tab key, both as an intent extra and as the key in the saved-instance
     * Bundle; onStop also writes it back into the activity's own intent.
     */
    public static final String TAB_KEY = "tab_key";
    /**
     * Extra carrying a URL; getIntentData stores it in pendingUrl and dispatchPendingUrl opens it.
     */
    public static final String URL_KEY = "url_key";

    /**
     * Static, so it is shared by every instance and outlives one; getIntentData sets it to the
     * previous key just before a routed tab switch, and the cart event handler reads it.
     */
    public static String lastTabKey = "/sale";

    private BottomTabController bottomTabController;
    /**
     * Set only when an intent has URL_KEY and reset to null once opened, so onNewIntent and the
     * onResume that follows it open a URL only once.
     */
    private String pendingUrl = null;

    /**
     * 当前选中的TAB
     */
    private String currentTabKey;

    /**
     * Null until initTabs runs; getIntentData and switchTab dereference it, so initTabs must come
     * first.
     */
    public TabHostWrapper tabHostWrapper;


    /**
     * 是否按了返回键
     */
    private boolean backPressed;

    /**
     * onCreate uses the injected controllers right after super.onCreate, so injection must be
     * complete by then.
     */
    @Inject
    MainController mainController;
    @Inject
    MineController mineController;
    @Inject
    ShowMsgController showMsgController;
    @Inject
    WelcomeController welcomeController;

    /**
     * Builds the same intent as start without starting it, and puts TAB_KEY even when tabKey is
     * null or empty; CLEAR_TOP drops activities above an existing MainActivity in its task, and
     * NEW_TASK lets a non-activity context use the intent.
     */
    public static Intent getJumpIntent(Context context, String tabKey) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context, tabKey}, null, changeQuickRedirect, true, 4910)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, tabKey}, null, changeQuickRedirect, true, 4910);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB_KEY, tabKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The routing result decides the tab: getIntentData returns true only when it has sent a
     * /brand type 2 call to SaleChannelActivity, and in every other case the tab in currentTabKey
     * is shown; a URL in the intent is then opened at once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 4913)) {
            PatchProxy.accessDispatchVoid(new Object[]{intent}, this, changeQuickRedirect, false, 4913);
            return;
        }
        super.onNewIntent(intent);
        if (!getIntentData(intent)) {
            showCurrentTab();
        }
        dispatchPendingUrl();

    }

    /**
     * Leaves TAB_KEY out when tabKey is null or empty, so getIntentData keeps whatever
     * currentTabKey already holds.
     */
    public static void start(Context context, String tabKey) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context, tabKey}, null, changeQuickRedirect, true, 4911)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, tabKey}, null, changeQuickRedirect, true, 4911);
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        if(!TextUtils.isEmpty(tabKey)){
            intent.putExtra(TAB_KEY, tabKey);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only URL_KEY is set; the URL is opened from onResume on a fresh launch, or from onNewIntent
     * when an existing instance receives the intent.
     */
    public static void startWithUrl(Context context, String url) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, 4912)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, url}, null, changeQuickRedirect, true, 4912);
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tears down what onCreate and initTabs set up; the null checks let this run when those
     * objects were never created.
     */
    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4914)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4914);
            return;
        }
        super.onDestroy();
        AliTradeSDK.destory();
        // 数据统计为应用程序的关闭做准备
        EcoStatisticsManager.getInstance().popUntilPath(false, "001");
        // Runs after popUntilPath, so a remaining "001" entry is also removed when it matches.
        EcoStatisticsManager.getInstance().popIfMatch("001");
        //移除监听器
        if (mineController != null) {
            // Removed so mineController no longer calls onProfileDataUpdated on a destroyed
            // activity.
            mineController.removeProfileDataListener(this);
        }
        if (bottomTabController != null) {
            bottomTabController.unregisterDataChangeListener();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4915)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4915);
            return;
        }
        // The order below matters: the saved key is read first, so a TAB_KEY extra read later in
        // getIntentData wins over it.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            currentTabKey = savedInstanceState.getString(TAB_KEY);
        }

        //注入后添加监听器
        mineController.addProfileDataListener(this);
        // The listener is registered before loading starts, so onProfileDataUpdated cannot miss
        // the result.
        mineController.loadProfileData(getApplicationContext());

        //初始化摇一摇收货地址
        addressShakeController = new AddressShakeController(this);

        //埋点
        reportTabStatistics("002000000");
        // Set to true on every creation, not only the first.
        FileStoreProxy.setBoolean("first_open_main_activity", true);

        // initTabs sets the layout and tabHostWrapper and already shows the restored key;
        // getIntentData may change the key, and showCurrentTab then applies it.
        initTabs();
        if (!getIntentData(getIntent())) {
            showCurrentTab();
        }
        //初始化数据
        refreshData();
        //获取新消息
        showMsgController.loadNewMessages();

        mainController.checkMarkUsPrompt(this);

        mainController.checkVersionUpdate(this, false);

        // Reset to false on every creation of this screen.
        Pref.saveBoolean(getApplicationContext(), "com.oblatia.youzijie.banddot.timer_running", false);

        if (mainController.isLoggedIn()) {
            mainController.loadUserInfo();
            mainController.loadUserStatus();
        }

        // A logged-in account on the "wechat" platform is sent to ForceWechatReloginActivity on
        // each creation until "force_wechat_relogin_success" is stored as true.
        if (mainController.isLoggedIn() &&
                "wechat".equals(mainController.getAccount().getLoginPlatform())) {
            if (!FileStoreProxy.getBoolean(
                    "force_wechat_relogin_success", false)) {
                startForceRelogin();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 4916)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 4916);
            return;
        }
        super.onSaveInstanceState(outState);

        // Reads the live tab tag rather than the field, so a tab chosen through switchTab, which
        // does not update currentTabKey, is still saved and restored in onCreate.
        if (outState != null && tabHostWrapper != null) {
            String currentTabKey = tabHostWrapper.getCurrentTabTag();
            outState.putString(TAB_KEY, currentTabKey);
        }
    }

    @Override
    protected void onStart() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4917)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4917);
            return;
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4918)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4918);
            return;
        }
        super.onResume();
        // Paired with unregisterSensor in onPause, so the sensor is listened to only while this
        // screen is in front.
        addressShakeController.registerSensor();
        bottomTabController.refreshBrandDot();
        // onCreate never opens pendingUrl itself, so a URL from a fresh launch through
        // startWithUrl is opened here.
        dispatchPendingUrl();
    }

    @Override
    protected void onPause() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4919)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4919);
            return;
        }
        super.onPause();
        addressShakeController.unregisterSensor();
    }


    @Override
    protected void initTitleBar() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4920)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4920);
            return;
        }
        //不显示通用titleBar
        titleBarCommon.setVisibility(View.GONE);
    }

    /**
     * Opens pendingUrl through EcoUcoinGlobalListener and passes openUri's boolean result to
     * setBackToMain; null or empty does nothing, and clearing the field afterwards keeps a later
     * onResume from reopening it.
     */
    private void dispatchPendingUrl() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4921)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4921);
            return;
        }
        if (TextUtils.isEmpty(pendingUrl)) {
            return;
        }
        ((UtilSaverProxy) BeanManager.getUtilSaver()).setBackToMain(EcoUcoinGlobalListener.getInstance().openUri(this,pendingUrl));
        pendingUrl = null;
    }

    @Override
    public void onProfileDataUpdated() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4922)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4922);
            return;
        }
        // The mine tab's tag comes from bottomTabController when it exists, otherwise "/mine"; the
        // fragment is refreshed only while visible, and any exception, such as a fragment under
        // that tag not being a MyFragment, is printed and swallowed.
        try {
            String key = "/mine";
            if (bottomTabController != null) {
                key = bottomTabController.getMineTabPath();
            }
            MyFragment fragment =
                    (MyFragment) getSupportFragmentManager().findFragmentByTag(key);
            if (fragment != null && fragment.isVisible()) {
                fragment.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initTabs() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4923)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4923);
            return;
        }
        // The layout is set before BottomTabController.init; the controller is created only once,
        // so a repeated call reuses it.
        setContentView(R.layout.activity_main);
        if (bottomTabController == null) {
            bottomTabController = new BottomTabController(this);
        }
        bottomTabController.init();
        mainController.loadTabConfig();
        // Taken from the controller after init and loadTabConfig, and before showCurrentTab uses
        // the tab state.
        tabHostWrapper = bottomTabController.getTabHostWrapper();
        showCurrentTab();
    }

    public MainController getMainController() {
        return mainController;
    }

    /**
     * Refreshes only a fragment that is an EcoBaseFragment added under the tag tabId; anything
     * else is left alone.
     */
    private void refreshFragment(String tabId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 4924)) {
            PatchProxy.accessDispatchVoid(new Object[]{tabId}, this, changeQuickRedirect, false, 4924);
            return;
        }
        Fragment fragment = getFragment(tabId);
        if (fragment != null && fragment instanceof EcoBaseFragment) {
            ((EcoBaseFragment) fragment).refresh();
        }
    }

    /**
     * Tab fragments are found by a tag equal to their tab key; the result is null when no fragment
     * with that tag is added.
     */
    public Fragment getFragment(String tabKey) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{tabKey}, this, changeQuickRedirect, false, 4925)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{tabKey}, this, changeQuickRedirect, false, 4925);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getFragments();
        Fragment fragment = fragmentManager.findFragmentByTag(tabKey);
        return fragment;
    }

    private void reportTabStatistics(String tabTag) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{tabTag}, this, changeQuickRedirect, false, 4926)) {
            PatchProxy.accessDispatchVoid(new Object[]{tabTag}, this, changeQuickRedirect, false, 4926);
            return;
        }
        // An empty tag sends nothing; otherwise the statistics stack is first popped to "001",
        // then the tag is sent under "002000".
        if (!TextUtils.isEmpty(tabTag)) {
            // 发送入口统计数据
            EcoStatisticsManager.getInstance().popUntilPath(true, "001");
            EcoStatisticsManager.getInstance().sendStatistics(getApplicationContext(),
                    "002000", 0, tabTag);
        }
    }

    /**
     * Applies an intent to this screen's state: it stores the URL, the tab key and the routed
     * path, and may switch tab or open another screen. The returned true means "handled, don't
     * show currentTabKey". It is returned only for /brand with type 2, and every other path
     * returns false, including after a tab switch.
     */
    public boolean getIntentData(Intent intent) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 4927)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 4927);
        }
        boolean hasHandled = true;
        // Only overwritten when the extra is present, so a later tab-only intent keeps a URL not
        // yet opened.
        if (intent.hasExtra(URL_KEY)) {
            pendingUrl = intent.getStringExtra(URL_KEY);
        }
        // Only a screen that an outside link opens (dispatchPendingUrl) leads back here when closed.
        ((UtilSaverProxy) BeanManager.getUtilSaver()).setBackToMain(false);

        if (intent.hasExtra(TAB_KEY)) {
            // getExtras is not null here because hasExtra returned true.
            currentTabKey = intent.getExtras().getString(TAB_KEY);
        }

        Bundle extras = intent.getExtras();
        // With no "uri-call-path" the method stops here after applying TAB_KEY, and the caller
        // shows that tab.
        if (extras == null || TextUtils.isEmpty(extras.getString("uri-call-path"))) {
            return false;
        }

        String path = intent.getExtras().getString("uri-call-path");
        if ("/brand".equals(path)) {
            String type = EcoStringUtils.getCallParam("type", extras);
            // type must be non-empty and all digits: "2" routes to SaleChannelActivity and returns
            // true, "1" falls through to the tab logic, "2a" is skipped. A digit string beyond int
            // range makes Integer.valueOf throw NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                int saleOrBrand = Integer.valueOf(type);
                if (saleOrBrand == 2) {
                    SaleChannelActivity.createIntentWithExtras(this, extras);
                    return hasHandled;
                }
            }
        }

        if ("/sale".equals(path)) {
            refreshFragment("/sale");
        }

        // Switches only when the path names an existing tab different from the current one. For
        // example, current "/sale" and path "/cart" give lastTabKey "/sale" and currentTabKey
        // "/cart"; a path with no tab changes nothing.
        if (!StringUtils.isEqual(path, currentTabKey) &&
                tabHostWrapper.hasTab(path)) {
            lastTabKey = currentTabKey;
            currentTabKey = path;
            tabHostWrapper.setCurrentTab(currentTabKey);
        }

        // An optional alert message carried by the intent is shown as a toast after routing.
        String mAlertMsg = UIInterpreterParam.getParam(UIParam.ALERT_MSG, intent);
        if (!StringUtils.isEmpty(mAlertMsg)) {
            ToastUtils.show(this, mAlertMsg);
        }

        return false;
    }

    private void showCurrentTab() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4928)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4928);
            return;
        }
        // Goes through bottomTabController rather than tabHostWrapper; currentTabKey may still be
        // null when neither saved state nor the intent supplied a key.
        bottomTabController.setCurrentTab(currentTabKey);
    }

    public void switchTab(String tabId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 4929)) {
            PatchProxy.accessDispatchVoid(new Object[]{tabId}, this, changeQuickRedirect, false, 4929);
            return;
        }
        // Changes only the tab host and leaves currentTabKey and lastTabKey as they were;
        // onSaveInstanceState still saves the live tag.
        tabHostWrapper.setCurrentTab(tabId);
    }

    @Override
    protected void onStop() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4930)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4930);
            return;
        }
        super.onStop();
        //保存状态，用于退出后恢复
        if (getIntent() != null) {
            // Writes the key into the activity's own intent, so a later read of getIntent()
            // carries the last tab that was applied.
            getIntent().putExtra(TAB_KEY, currentTabKey);
        }
    }

    /**
     * 重新刷新数据
     */
    public void refreshData() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4931)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4931);
            return;
        }
        // Counts arrive later as MsgCountEvent, handled by onEventMainThread below.
        mainController.refreshMsgCount();
    }

    public void onEventMainThread(MsgCountEvent event) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4932)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 4932);
            return;
        }
        // "/circles" gets a number badge and "/mine" a dot; any other key is ignored. intValue
        // keeps the low 32 bits of the long, so 4294967301 becomes 5, and a null tabKey makes the
        // string switch throw NullPointerException.
        switch (event.tabKey) {
            case "/circles":
                tabHostWrapper.setTabMessageCount(event.tabKey, Long.valueOf(event.count).intValue());
                break;
            case "/mine":
                tabHostWrapper.setTabDot("/mine", Long.valueOf(event.count).intValue());
                break;
        }
    }

    /** The left menu's drawer: locked shut while the menu has nothing to show. */
    public void onEventMainThread(DrawerLockModeEventMessage event) {
        ((DrawerLayout) findViewById(R.id.main_drawer)).setDrawerLockMode(event.getLockMode());
    }

    public void onEventMainThread(CartFragOnResumeEventMessage event) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4933)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 4933);
            return;
        }
        // Leaves the cart for the first tab only when the cart fragment reports resumed, the cart
        // tab is showing, the tab before the last routed switch was not the cart, and AliTaeUtil
        // is initialized.
        if(event.isResumed()&&"/cart".equals(tabHostWrapper.getCurrentTabTag())&&!"/cart".equals(lastTabKey)){
            if(AliTaeUtil.isInitialized()){//返回到首页
                tabHostWrapper.switchToFirstTab();
            }
        }
    }
    public void onEventMainThread(ShowVersionUpdateEventMessage event) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4934)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 4934);
            return;
        }
        // Shows the update prompt only when the event allows it; onCreate already calls
        // checkVersionUpdate.
        if(event.isCanShowVersionDialog()){
            mainController.maybeShowUpdate(this);
        }
    }
    public void onEventMainThread(ShowH5EventMessage event) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4935)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 4935);
            return;
        }
        // Only an event with isShown true opens the preloaded web dialog.
        if(event.isShown()){
            mainController.showPreloadWebDialog(this);
        }
    }

    public void onEventMainThread(PaymentFinishEvent event) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4936)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 4936);
            return;
        }
        // 只处理未指定页面或指定本页面的支付回调
        if (TextUtils.isEmpty(event.targetClassName) ||
                event.targetClassName.equals(getClass().getName())) {
            int resultCode = event.resultCode;
            // 0 is success; 805 to 808 and 10010 are failure; 651 uploads an item check error log
            // built from AliTaeActivityLiftcycleListener's item ID and commission type. Any other
            // code takes no branch here and only reaches the order log below. Each of the first
            // two branches records its own Umeng event.
            if (resultCode == 0) {
                MobclickAgent.onEvent(this, "fkcg");
                // 提示付款成功
                AliTaeUtil.handlePaymentSuccess(this, event.tradeResult, "支付成功");
            } else if (resultCode == 805 || resultCode == 808 || resultCode == 806 || resultCode == 807 || resultCode == 10010) {
                MobclickAgent.onEvent(this, "zfsb");
                // 进入我的淘宝
                AliTaeUtil.handlePaymentFailure(this);
            } else if (resultCode == 651) {
                // 商品校验失败：上报失败日志
                AliTaeActivityLiftcycleListener.getInstance().getAliTaeActivityCustomDelegate().uploadItemIDErrorLog(this,
                        AliTaeActivityLiftcycleListener.getInstance().getItemID(),
                        AliTaeActivityLiftcycleListener.getInstance().getCommissionType());
            }
            // The order log is saved whenever tradeResult is present, whatever the result code.
            if (event.tradeResult != null) {
                EcoTaeOrderLogMapUtil.saveOrderLog(getBaseContext(),
                        AliTaeActivityLiftcycleListener.getInstance().getOrderLogMap(), event);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4937)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4937);
            return;
        }
        // Never calls super.onBackPressed; invokeDefaultOnBackPressed is the only path to the
        // default back behaviour.
        handleBackPress();
    }

    private void handleBackPress() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4938)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4938);
            return;
        }
        // Needs two presses to exit: the first shows a toast and sets the flag for 1200 ms, and a
        // second press within that window exits. Example: presses at 0 ms and 800 ms exit; a
        // second press at 1500 ms only shows the toast again.
        if (backPressed) {
            PSApplication.exitApp();

        } else {
            Toast.makeText(PSApplication.getContext(), getResources().getString(R.string.exit_app_toast),
                    Toast.LENGTH_SHORT).show();

            // The Handler uses the calling thread's looper, here the main thread, so the reset
            // runs on the same thread that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Inside the Runnable, this is the Runnable itself, not the activity.
                    if (changeQuickRedirect != null
                            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4909)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4909);
                        return;
                    }
                    MainActivity.this.backPressed = false;
                }
            }, 1200);
        }

        // Set after both branches; on the exit branch exitApp has already been called, so this
        // only matters for the toast branch.
        backPressed = true;

    }


    private void startForceRelogin() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4939)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4939);
            return;
        }
        // The extra flag tells the started screen where the call came from.
        Intent intent = new Intent(this, ForceWechatReloginActivity.class);
        intent.putExtra("from_force_wechat_relogin_flag", true);
        startActivity(intent);
    }


    @Override
    public void onMenuItemClick(EcoCatelogGroupDO catelogGroupDO, int position) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{catelogGroupDO, new Integer(position)}, this, changeQuickRedirect, false, 4940)) {
            PatchProxy.accessDispatchVoid(new Object[]{catelogGroupDO, new Integer(position)}, this, changeQuickRedirect, false, 4940);
            return;
        }
        // Opens the second-level classify screen for the tapped group; position is not used.
        SecondClassifyActivity.start(this, catelogGroupDO);
    }

    /**
     * Created in onCreate, listened to only between onResume and onPause; onKeyDown also uses it
     * to open its dialog.
     */
    AddressShakeController addressShakeController;

    @Override
    public void invokeDefaultOnBackPressed() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4941)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4941);
            return;
        }
        // Called when the React Native side does not handle the back press; it goes straight to
        // the framework default and skips the double-press exit.
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4942)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this,
                    changeQuickRedirect, false, 4942);
        }
        // Either volume key opens the address dialog, but only when ConfigManager reports the test
        // or pre environment; the key is still passed to super.onKeyDown and that result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (ConfigManager.getInstance(context).isTestEnv() || ConfigManager.getInstance(context).isPreEnv()) {
                addressShakeController.showAddressDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
