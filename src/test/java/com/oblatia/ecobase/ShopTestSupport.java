package com.oblatia.ecobase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.velmefen.supportlib.BeanFactory;

import com.velmefen.supportlib.UtilSaver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * For the shop base's tests: the app's side (a UtilSaver with the given user) and waiting for
 * background tasks that answer on the main thread.
 */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** Registers the app's UtilSaver (its context, user id and Taobao user id) and file store. */
    public static void installApp(final Context context, final int userId, final String tbUserId) {
        FileStoreProxy.init(context);
        final UtilSaver saver = (UtilSaver) Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                new Class<?>[]{UtilSaver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        Class<?> type = method.getReturnType();
                        if (name.equals("getUserId")) return userId;
                        if (name.equals("getTbUserId")) return tbUserId;
                        if (type == Context.class) return context;
                        if (type == int.class) return 0;
                        if (type == boolean.class) return false;
                        return type == String.class ? "" : null;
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
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the one statistics post the stub server records and gives its current (last) page. */
    public static JsonObject sentStatisticsPage(StubServer server) throws Exception {
        final JsonArray sent = server.getState().getAsJsonObject("shop_logs").getAsJsonArray("statistics");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.size() == 1;
            }
        });
        JsonArray pages = sent.get(0).getAsJsonObject().getAsJsonArray("pages");
        return pages.get(pages.size() - 1).getAsJsonObject();
    }
}
