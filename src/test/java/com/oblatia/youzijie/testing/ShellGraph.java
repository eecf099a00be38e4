package com.oblatia.youzijie.testing;

import android.content.Context;

import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.database.BaseContentResolver;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.app.Constant;

import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import dagger.ObjectGraph;
import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import de.greenrobot.event.EventBus;

/**
 * The app's object graph for the shell's controllers while its start chain (PSApplication,
 * BeanModule, PSDagger) is not in the build: BeanModule's providers (the context, the app's
 * content provider as the DAO, the configuration), AppEnv's context as PSApplication sets it, and
 * the stores and server addresses that the app's start (PSBaseApplication, AppInitManager) sets up.
 * The classes it is asked for are built from their @Inject members.
 */
public class ShellGraph {

    /**
     * A new graph (new singletons) over the test's application, whose databases are opened anew
     * (DbManager keeps one per name for the process).
     */
    public static ObjectGraph create(Class<?>... entryPoints) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppEnv.context = AppEnv.appContext = context;
        FileStoreProxy.init(context);
        ImageLoader.init(context, false);
        EcoHttpServer.initServerUrls(context);
        Field managers = DbManager.class.getDeclaredField("managers");
        managers.setAccessible(true);
        ((Map<?, ?>) managers.get(null)).clear();
        String[] injects = new String[entryPoints.length];
        for (int i = 0; i < injects.length; i++) {
            injects[i] = "members/" + entryPoints[i].getName();
        }
        injectsOfNext = injects;
        return ObjectGraph.create(new ShellGraph());
    }

    private static String[] injectsOfNext;

    /**
     * Signs a stub server user in through the shell's sign-in (EcoLoginController of the graph,
     * which must inject it), as the app's login screens do.
     */
    public static void signIn(ObjectGraph graph, String email, String password) throws Exception {
        EcoLoginController login = graph.get(EcoLoginController.class);
        final AccountManager accounts = graph.get(AccountManager.class);
        login.loginWithAccount(email, password, "");
        AccountTesting.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accounts.isLogin();
            }
        });
        EventBus.getDefault().unregister(login);
    }

    /** Dagger's adapter of this module (what its code generator would write for a @Module). */
    public static final class $ModuleAdapter extends ModuleAdapter<ShellGraph> {

        public $ModuleAdapter() {
            super(ShellGraph.class, injectsOfNext, new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        public void getBindings(BindingsGroup map, ShellGraph module) {
            final Context context = RuntimeEnvironment.getApplication();
            map.contributeProvidesBinding("android.content.Context", new Provides<Context>("android.content.Context") {
                @Override
                public Context get() {
                    return context;
                }
            });
            map.contributeProvidesBinding(BaseDAO.class.getName(), new Provides<BaseDAO>(BaseDAO.class.getName()) {
                @Override
                public BaseDAO get() {
                    return new BaseContentResolver(context, Constant.PACKAGE_NAME);
                }
            });
            map.contributeProvidesBinding(ConfigManager.class.getName(), new Provides<ConfigManager>(ConfigManager.class.getName()) {
                @Override
                public ConfigManager get() {
                    return ConfigManager.getInstance(context);
                }
            });
        }
    }

    private abstract static class Provides<T> extends ProvidesBinding<T> {
        Provides(String key) {
            super(key, true, ShellGraph.class.getName(), key);
            setLibrary(true);
        }
    }
}
