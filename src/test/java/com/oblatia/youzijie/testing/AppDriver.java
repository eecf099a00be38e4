package com.oblatia.youzijie.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.oblatia.youzijie.R;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app as a user would under Robolectric: opens the manifest's launcher, lets time pass
 * (the main thread's clock and the app's background work), follows each screen the app starts,
 * and reads what a screen shows. As a test's rule, it closes the screens it opened after the test.
 */
public class AppDriver extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The test's device as the app meets one (ShellAppRule sets it up): with its id, without Google
     * Play services (the host has no id, and binds any service).
     */
    public static void prepareDevice() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        shadowOf((Application) app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Opens the screen that the launcher opens (the manifest's MAIN/LAUNCHER activity). */
    public Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    /** Opens the screen of the intent (created, started, resumed). */
    public Activity open(Intent intent) throws Exception {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the screen of the intent (created, started, resumed) as the given type. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Lets time pass until the app starts another screen (within the given seconds of the app's
     * clock), and opens it; null when none is started.
     */
    public Activity follow(int seconds) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(seconds, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0] == null ? null : open(next[0]);
    }

    /**
     * Runs the services the app started since the last call (created and given their start
     * command, as the system does), and returns the last one.
     */
    public Service runServices() throws Exception {
        Service last = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            last = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        }
        return last;
    }

    /**
     * Lets the app run (background work on its threads, the main thread's queue with its clock
     * moving as the wall clock does, which the app reads too) until the condition holds or the
     * seconds pass; tells whether it held.
     */
    public static boolean runUntil(int seconds, Callable<Boolean> condition) throws Exception {
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.call();
    }

    /**
     * Runs the main thread's queue (background work goes on meanwhile) until the condition holds;
     * fails after 15 seconds (the ad SDK's requests queue up).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app run for the given seconds. */
    public static void pass(int seconds) throws Exception {
        runUntil(seconds, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
    }

    /**
     * A later launch (the guide seen): the splash, then the main screen, once its first page
     * shows.
     */
    public MainActivity startMain() throws Exception {
        AppConfigurationManager.getInstance().setFirstLaunch(false);
        launch();
        Activity main = follow(8);
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("no main screen but " + main);
        }
        final MainActivity screen = (MainActivity) main;
        if (!runUntil(5, () -> page(screen, screen.tabHostWrapper.getCurrentTabTag()) != null)) {
            throw new AssertionError("the main screen's first page did not show");
        }
        return screen;
    }

    /**
     * Signs a user of the stub server in as a user does: the Mine tab's name opens the login
     * screen, where the account and password are typed; returns once the login screen closed.
     */
    public void signIn(final MainActivity main, String account, String password) throws Exception {
        main.tabHostWrapper.setCurrentTab("/mine");
        if (!runUntil(5, () -> page(main, "/mine") != null)) {
            throw new AssertionError("the Mine page did not show");
        }
        main.getFragment("/mine").getView().findViewById(R.id.tv_my_name).performClick();
        signIn(follow(2), account, password);
    }

    /** Types the account and password into the login screen and signs in; returns once it closed. */
    public static void signIn(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(com.velmefen.seeyou.account.R.id.login_et_email)).setText(account);
        ((EditText) login.findViewById(com.velmefen.seeyou.account.R.id.login_et_password)).setText(password);
        login.findViewById(com.velmefen.seeyou.account.R.id.login_btn_finish).performClick();
        if (!runUntil(10, login::isFinishing)) {
            throw new AssertionError("the login screen stayed open");
        }
    }

    @Override
    protected void after() {
        closeAll();
    }

    /** Closes every screen opened here (as leaving the app does). */
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        opened.clear();
    }

    /** The view of the main screen's tab page, null before the page shows. */
    public static View page(MainActivity main, String tab) {
        Fragment fragment = main.getFragment(tab);
        return fragment == null ? null : fragment.getView();
    }

    /** The texts a view shows (visible, non-empty), in the order of the view tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first view of the type in a view tree (the view itself first), null when none. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The labels of the bottom tabs of a screen with a TabHost. */
    public static List<String> tabLabels(Activity activity) {
        TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(String.join(" ", texts(tabs.getChildTabViewAt(i))));
        }
        return labels;
    }
}
