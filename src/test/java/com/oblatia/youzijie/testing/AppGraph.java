package com.oblatia.youzijie.testing;

import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.oblatia.youzijie.user.manager.AccountManager;

import java.util.concurrent.Callable;

import dagger.ObjectGraph;
import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import de.greenrobot.event.EventBus;

/**
 * The app's object graph (PSDagger's, over BeanModule, as the application built it), opened for
 * the controllers a test asks for: the graph hands out only BeanModule's injects, so a test's
 * classes join as entry points of a module added to it; they get the app's singletons.
 */
public class AppGraph {

    private static String[] injectsOfNext;

    public static ObjectGraph with(Class<?>... entryPoints) {
        // the app's account is the graph's own (linked there before the test's classes join)
        PSDagger.getInstance().get(AccountManager.class);
        String[] injects = new String[entryPoints.length];
        for (int i = 0; i < injects.length; i++) {
            injects[i] = "members/" + entryPoints[i].getName();
        }
        injectsOfNext = injects;
        return PSDagger.getInstance().getObjectGraph().plus(new AppGraph());
    }

    /**
     * Signs a stub server user in through the shell's sign-in (EcoLoginController of the graph,
     * which must inject it), as the app's login screens do.
     */
    public static void signIn(ObjectGraph graph, String email, String password) throws Exception {
        EcoLoginController login = graph.get(EcoLoginController.class);
        final AccountManager accounts = graph.get(AccountManager.class);
        login.loginWithAccount(email, password, "");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accounts.isLogin();
            }
        });
        EventBus.getDefault().unregister(login);
    }

    /** Dagger's adapter of this module (what its code generator would write for a @Module). */
    public static final class $ModuleAdapter extends ModuleAdapter<AppGraph> {

        public $ModuleAdapter() {
            super(AppGraph.class, injectsOfNext, new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        public void getBindings(BindingsGroup map, AppGraph module) {
        }
    }
}
