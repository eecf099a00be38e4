package com.oblatia.ecomain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblatia.sdk.common.image.ImageLoader;
import com.velmefen.supportlib.BeanFactory;
import com.velmefen.supportlib.UtilSaver;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * For the shop main's screen tests: the app's UtilSaver (the test's application, nobody signed
 * in) and waiting for the screens' background requests.
 */
public final class ShopPages {

    private ShopPages() {
    }

    /**
     * Registers a UtilSaver giving the application context and empty values, and starts the image
     * loader (as the app does at start).
     */
    public static void installApp() {
        final Application app = RuntimeEnvironment.getApplication();
        ImageLoader.init(app, false);
        final UtilSaver saver = (UtilSaver) Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                new Class<?>[]{UtilSaver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        if ("getContext".equals(method.getName())) {
                            return app;
                        }
                        return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false
                                : type == String.class ? "" : null;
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

    /** Runs the main thread's queue until done says so (at most 5 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
