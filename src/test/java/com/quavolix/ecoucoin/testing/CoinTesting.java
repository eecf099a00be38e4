package com.quavolix.ecoucoin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.framework.biz.ui.ConfigSwitch;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.image.ImageLoader;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.supportlib.BeanFactory;
import com.velmefen.supportlib.UtilSaver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the coin pages' tests share: the app's start as far as these pages need it (its switches,
 * the coin server's addresses), and waiting for work that the pages hand to background threads.
 */
public final class CoinTesting {

    private CoinTesting() {
    }

    /** The signed-in user's id the app keeps (0: nobody signed in). */
    public static int userId;

    /**
     * What the app sets up at its start for these pages: its switches, what it tells the library
     * modules (its context, the signed-in user; a guest otherwise), the coin and shop servers'
     * addresses and the image loader.
     */
    public static void startApp(final Context context) {
        new ConfigSwitch(6);
        userId = 0;
        final UtilSaver saver = (UtilSaver) Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                new Class<?>[]{UtilSaver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("getContext")) {
                            return context.getApplicationContext();
                        } else if (name.equals("getUserId")) {
                            return userId;
                        } else if (name.equals("saveUserId")) {
                            userId = (Integer) args[1];
                            return null;
                        } else if (name.equals("getUserIdentify")) {
                            return "0";
                        } else if (method.getReturnType() == int.class) {
                            return 0;
                        } else if (method.getReturnType() == boolean.class) {
                            return false;
                        } else if (method.getReturnType() == String.class) {
                            return "";
                        }
                        return null;
                    }
                });
        BeanFactory.setCreateStrategy(new BeanFactory.BeanCreateStrategy() {
            {
                getBeanMap().put(UtilSaver.class, saver);
            }

            @Override
            public Map<Class<?>, String> getBeanClassMap() {
                return null;
            }
        });
        FileStoreProxy.init(context);
        // the app shell's jump listener is not in yet: nobody answers the shop's questions
        EcoEventDispatcher.getInstance().setListener(null);
        API.init(context);
        EcoHttpServer.initServerUrls(context);
        ImageLoader.init(context, false);
    }

    /** Signs the stub server's seeded user Mia (1001) in, through the app's login. */
    public static void signIn() {
        AccountTesting.login("mia@mail.example", "secret12");
        if (userId != 1001) {
            throw new AssertionError("not signed in");
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
