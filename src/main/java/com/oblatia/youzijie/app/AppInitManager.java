package com.oblatia.youzijie.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Contants;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.proxy.EcoProxyStubImp;
import com.oblatia.ecobase.proxy.EcoProxyUtil;
import com.oblatia.ecobase.proxy.EcoTaeStubImp;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecomain.ui.search.SearchActivity;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.ui.webview.WebViewController;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.manager.GlobalJumpManager;
import com.oblatia.youzijie.protocol.CommunityModuleExtraStub;
import com.oblatia.youzijie.proxy.AccountLoginStubImp;
import com.oblatia.youzijie.proxy.AccountSyncStubImp;
import com.oblatia.youzijie.proxy.EcoJumpListener;
import com.oblatia.youzijie.proxy.MainStubImp;
import com.oblatia.youzijie.proxy.UcoinStubImp;
import com.oblatia.youzijie.service.CoreService;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.eco.ui.CategoryActivity;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.quavolix.ecoucoin.ui.TodaySaleFragmentActivity;
import com.quavolix.ecoucoin.ui.recharge.OrderConfirmActivity;
import com.quavolix.ecoucoin.ui.recharge.PayResultActivity;
import com.quavolix.ecoucoin.ui.recharge.UcoinRechargeActivity;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.velmefen.seeyou.account.app.AccountApp;
import com.velmefen.seeyou.account.implement.AccountMessage;
import com.velmefen.seeyou.ui.activity.community.common.CommunityModuleController;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The app's start after the libraries (PSBaseApplication): first what every screen relies on
 * (initFirst, from PSApplication.onCreate in the main process), then, when the first screen
 * opens (the splash's initAll, or initBackground for a screen restored in a new process), what goes on in
 * the background.
 */
public class AppInitManager {

    /** The bottom tabs, opened by URI ("uri-call-path") in the main screen. */
    static final String[] TAB_PATHS = {"/sale", "/brand", "/circles", "/cart", "/mine"};

    /**
     * The other screens the modules open by URI (the sale and coin pages, the shop's web page,
     * search, recharge, a community topic).
     */
    static final Map<String, Class<? extends Activity>> ROUTES = new LinkedHashMap<String, Class<? extends Activity>>();

    static {
        ROUTES.put("/login", LoginActivity.class);
        ROUTES.put("/sale/channel", SaleChannelActivity.class);
        ROUTES.put("/sale/sign", TodaySaleFragmentActivity.class);
        ROUTES.put(EcoProxyUtil.SALE_HOME, TodaySaleFragmentActivity.class);
        ROUTES.put(EcoProxyUtil.SALE_SESSION, SpecialConcertActivity.class);
        ROUTES.put("/sale/ecoClassify", CategoryActivity.class);
        ROUTES.put("/youbi", TodaySaleFragmentActivity.class);
        ROUTES.put("/youbi/task", MyUCoinActivity.class);
        ROUTES.put(EcoProxyUtil.YOUBI_SESSION, SpecialConcertActivity.class);
        ROUTES.put(EcoProxyUtil.EBWEB, EcoWebViewActivity.class);
        ROUTES.put("/circles/group/topic", TopicDetailActivity.class);
        ROUTES.put(EcoConstants.RECHARGE_PATH, UcoinRechargeActivity.class);
        ROUTES.put(EcoConstants.SEARCH_PATH, SearchActivity.class);
        ROUTES.put(EcoConstants.RECHARGE_ORDER_CONFIRM_PATH, OrderConfirmActivity.class);
        ROUTES.put(EcoConstants.RECHARGE_PAY_RESULT_PATH, PayResultActivity.class);
    }

    private static AppInitManager instance;

    @Inject
    UtilEventJumpListener utilEventJumpListener;

    @Inject
    EcoJumpListener ecoJumpListener;

    @Inject
    WebViewShareHandler webViewShareHandler;

    @Inject
    AccountManager accountManager;

    private boolean firstDone;
    private boolean shareReady;

    public static synchronized AppInitManager getInstance() {
        if (instance == null) {
            instance = new AppInitManager();
        }
        return instance;
    }

    /**
     * Gives the modules the app (its UtilSaver, the object graph, the listeners their jumps go
     * to, the protocol implementations and the URI routes) and sets the environment's values.
     */
    public synchronized void initFirst() {
        if (firstDone) {
            return;
        }
        firstDone = true;
        Context context = PSApplication.getAppContext();
        AppEnv.appContext = context;
        PSBeanFactory.registerBeanStrategy();
        PSDagger.getInstance().inject(this);
        new AccountApp().init(context, PSDagger.getInstance().getObjectGraph());

        CalendarUtil.context = context;
        ConfigManager config = ConfigManager.getInstance(context);
        Contants.DEBUG = config.isDebug();
        Contants.isTestEnv = config.isTestEnv();
        EcoHttpServer.initServerUrls(context);
        EcoController.getInstance(context).initTae(context, ChannelUtil.getChannel(context));
        CRController.getInstance().init(context, adConfig(context, config));

        UtilEventDispatcher.getInstance().setListener(utilEventJumpListener);
        EcoEventDispatcher.getInstance().setListener(ecoJumpListener);
        WebViewController.getInstance().setWebViewListener(webViewShareHandler);
        ProtocolInterpreter.getDefault().register(MainStubImp.class, UcoinStubImp.class, CommunityModuleExtraStub.class,
                EcoProxyStubImp.class, EcoTaeStubImp.class, AccountMessage.class, AccountLoginStubImp.class,
                AccountSyncStubImp.class);

        for (String path : TAB_PATHS) {
            UIInterpreter.register(path, MainActivity.class);
            QuavolixDilutions.getInstance().register(path, MainActivity.class);
        }
        for (Map.Entry<String, Class<? extends Activity>> route : ROUTES.entrySet()) {
            UIInterpreter.register(route.getKey(), route.getValue());
            QuavolixDilutions.getInstance().register(route.getKey(), route.getValue());
        }
        GlobalJumpManager.registerTaeRoutes();
        // the shop's protocol routes ("EcoProxyStub": a Taobao coupon, the Taobao cart and orders)
        // are opened by URI too
        UIInterpreter.Executor shopRoutes = new UIInterpreter.Executor() {
            private EcoProxyStubImp ecoProxy;

            @Override
            public boolean execute(Context context, String path, String param) {
                if (ecoProxy == null) {
                    ecoProxy = new EcoProxyStubImp();
                }
                String params;
                try {
                    params = new JSONObject(param).optString(UriInterpreter.PARAMS, "");
                } catch (JSONException e) {
                    return false;
                }
                ecoProxy.handleUri(context, Uri.parse(UIInterpreterParam.buildProtocol(path, params)));
                return true;
            }
        };
        for (String path : new String[]{EcoProxyUtil.TAE_COUPON, EcoProxyUtil.MY_CART, EcoProxyUtil.MY_ORDER}) {
            UIInterpreter.register(path, shopRoutes);
        }
    }

    /** Who asks the ad SDK for ads: this app, its version, channel and device, and the user. */
    private CRGlobalConfig adConfig(Context context, ConfigManager config) {
        CRGlobalConfig ads = new CRGlobalConfig();
        ads.setHttpConfig(!config.isProduct());
        ads.setAppId(Constant.APP_ID);
        ads.setBundleId(context.getPackageName());
        ads.setPlatform("android");
        ads.setVersion(PackageUtil.getVersionName(context));
        ads.setChannel(ChannelUtil.getChannel(context));
        ads.setDeviceId(DeviceUtils.getDeviceId(context));
        ads.setUserId((int) accountManager.getUserId());
        ads.setToken(accountManager.getToken());
        // the community's home, with its banner, is a tab of MainActivity (banner type 2)
        ads.setCommunityBannerType("2");
        return ads;
    }

    /**
     * Starts the modules' background work: the community module, the ad SDK's loading, and the
     * background sign-in of the guest account (CoreService).
     */
    public synchronized void initBackground() {
        initFirst();
        Context context = PSApplication.getAppContext();
        CommunityModuleController.getInstance().initModules();
        CRController.getInstance().startLoading();
        context.startService(new Intent(context, CoreService.class));
        shareReady = true;
    }

    /** The whole start, from the splash screen. */
    public void initAll() {
        initFirst();
        initBackground();
    }

    /** Whether the start is done (the background work started). */
    public boolean isShareReady() {
        return shareReady;
    }
}
