package com.velmefen.seeyou.ui.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.supportlib.BeanFactory;
import com.velmefen.supportlib.UtilSaver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the account tests share: the app's UtilSaver (user and guest ids in preferences, as the
 * app keeps them), waiting for background work, and logging in a seeded user of the stub server.
 */
public final class AccountTesting {

    private AccountTesting() {
    }

    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /**
     * Before each test: closes the screens an earlier test opened (they would still hear the
     * app's events), forgets the account singletons that keep an earlier test's application, and
     * installs a UtilSaver backed by this test application's preferences.
     */
    public static void setUp() throws Exception {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (Exception ignored) {
            }
        }
        opened.clear();
        for (Class<?> singleton : new Class<?>[]{BindingController.class, FeedBackController.class, AddressController.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        installUtilSaver();
    }

    /** Opens a screen (created, started, resumed) that the next setUp closes. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Installs a UtilSaver backed by the test application's preferences. */
    private static void installUtilSaver() {
        final Context context = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = context.getSharedPreferences("test_util_saver", Context.MODE_PRIVATE);
        final UtilSaver saver = (UtilSaver) Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                new Class<?>[]{UtilSaver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("getContext")) {
                            return context;
                        } else if (name.equals("saveUserId") || name.equals("saveUserVirtualId")) {
                            prefs.edit().putInt(name, (Integer) args[1]).commit();
                            return null;
                        } else if (name.equals("getUserId")) {
                            return prefs.getInt("saveUserId", 0);
                        } else if (name.equals("getUserVirtualId")) {
                            return prefs.getInt("saveUserVirtualId", 0);
                        } else if (name.equals("getUserIdentify")) {
                            return "1";
                        } else if (name.equals("isQuavolixNotifyOpen")) {
                            return Boolean.TRUE; // the app's notifications are on until the user turns them off
                        }
                        Class<?> type = method.getReturnType();
                        return type == int.class ? 0 : type == boolean.class ? Boolean.FALSE : type == String.class ? "" : null;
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

    /** Runs the main looper (and lets background work go on) until the condition holds; 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs the seeded user in by email and password through the account HTTP layer. */
    public static void login(String email, String password) {
        MainController.getInstance().requestByActivity("", RuntimeEnvironment.getApplication(), email, password);
    }
}
