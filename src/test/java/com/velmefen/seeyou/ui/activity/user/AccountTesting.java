package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.oblatia.youzijie.testing.AppDriver;
import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What the account tests share: opening screens (an AppDriver's, closed by the next setUp), and
 * logging in a seeded user of the stub server (who becomes the app's signed-in user).
 */
public final class AccountTesting {

    private AccountTesting() {
    }

    /** The screens open() opened, closed by the next setUp. */
    private static AppDriver screens;

    /**
     * Before each test: closes the screens an earlier test opened (they would still hear the
     * app's events) and forgets the account singletons that keep an earlier test's application.
     */
    public static void setUp() throws Exception {
        forget(BindingController.class, FeedBackController.class, AddressController.class);
    }

    /** Closes the screens an earlier test opened and forgets these singletons' instances. */
    public static void forget(Class<?>... singletons) throws Exception {
        if (screens != null) {
            screens.closeAll();
        }
        screens = new AppDriver();
        for (Class<?> singleton : singletons) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Opens a screen (created, started, resumed) that the next setUp closes. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return screens.open(type, intent);
    }

    /** Logs the seeded user in by email and password through the account HTTP layer. */
    public static void login(String email, String password) {
        MainController.getInstance().loginByEmail("", RuntimeEnvironment.getApplication(), email, password);
    }
}
