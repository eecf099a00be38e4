package com.quavolix.ecoucoin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.oblatia.ecobase.http.API;
import com.oblatia.framework.biz.ui.ConfigSwitch;

import java.util.concurrent.Callable;

/**
 * What the coin pages' tests share: the app's start as far as these pages need it (its switches,
 * the coin server's addresses), and waiting for work that the pages hand to background threads.
 */
public final class CoinTesting {

    private CoinTesting() {
    }

    /** The switches the application makes at its start, and the coin server's addresses. */
    public static void startApp(Context context) {
        new ConfigSwitch(6);
        API.init(context);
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
