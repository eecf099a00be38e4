package com.oblatia.youzijie.app;

import android.content.Context;
import android.content.Intent;

import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Contants;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.ecobase.proxy.EcoProxyStubImp;
import com.oblatia.ecobase.proxy.EcoTaeStubImp;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.ui.webview.WebViewController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.manager.GlobalJumpManager;
import com.oblatia.youzijie.protocol.CommunityModuleExtraStub;
import com.oblatia.youzijie.proxy.EcoJumpListener;
import com.oblatia.youzijie.proxy.MainStubImp;
import com.oblatia.youzijie.proxy.UcoinStubImp;
import com.oblatia.youzijie.service.CoreService;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.velmefen.seeyou.account.app.AccountApp;
import com.velmefen.seeyou.account.implement.AccountMessage;
import com.velmefen.seeyou.ui.activity.community.common.CommunityModuleController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import javax.inject.Inject;

/**
 * The app's start after the libraries (PSBaseApplication): first what every screen relies on
 * (initFirst, from PSApplication.onCreate in the main process), then, when the first screen
 * opens (the splash's initAll, or init2 for a screen restored in a new process), what goes on in
 * the background.
 */
public class AppInitManager {

    /** The bottom tabs, opened by URI ("uri-call-path") in the main screen. */
    static final String[] TAB_PATHS = {"/sale", "/brand", "/circles", "/cart", "/mine"};

    private static AppInitManager instance;

    @Inject
    UtilEventJumpListener utilEventJumpListener;

    @Inject
    EcoJumpListener ecoJumpListener;

    @Inject
    WebViewShareHandler webViewShareHandler;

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

        UtilEventDispatcher.getInstance().setListener(utilEventJumpListener);
        EcoEventDispatcher.getInstance().setListener(ecoJumpListener);
        WebViewController.getInstance().setWebViewListener(webViewShareHandler);
        ProtocolInterpreter.getDefault().register(MainStubImp.class, UcoinStubImp.class, CommunityModuleExtraStub.class,
                EcoProxyStubImp.class, EcoTaeStubImp.class, AccountMessage.class);

        for (String path : TAB_PATHS) {
            UIInterpreter.register(path, MainActivity.class);
            QuavolixDilutions.getInstance().register(path, MainActivity.class);
        }
        GlobalJumpManager.registerTaeRoutes();
        UIInterpreter.register("/login", LoginActivity.class);
        QuavolixDilutions.getInstance().register("/login", LoginActivity.class);
    }

    /**
     * Starts the modules' background work: the community module, and the background sign-in of
     * the guest account (CoreService).
     */
    public synchronized void init2() {
        initFirst();
        Context context = PSApplication.getAppContext();
        CommunityModuleController.getInstance().initModules();
        context.startService(new Intent(context, CoreService.class));
        shareReady = true;
    }

    /** The whole start, from the splash screen. */
    public void initAll() {
        initFirst();
        init2();
    }

    /** Whether the start is done (the background work started). */
    public boolean isShareReady() {
        return shareReady;
    }
}
