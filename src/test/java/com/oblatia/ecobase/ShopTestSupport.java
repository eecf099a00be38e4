package com.oblatia.ecobase;

import android.app.Activity;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblatia.youzijie.testing.AppDriver;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** For the shop's tests: what the stub server's statistics got, and a React Native screen's engine. */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** Waits for the statistics post whose pages include one of the action, and gives that page. */
    public static JsonObject sentStatisticsPage(StubServer server, final String action) throws Exception {
        final JsonArray sent = server.getState().getAsJsonObject("shop_logs").getAsJsonArray("statistics");
        final JsonObject[] page = new JsonObject[1];
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < sent.size(); i++) {
                    for (JsonElement each : sent.get(i).getAsJsonObject().getAsJsonArray("pages")) {
                        if (each.getAsJsonObject().has("action") && action.equals(each.getAsJsonObject().get("action").getAsString())) {
                            page[0] = each.getAsJsonObject();
                        }
                    }
                }
                return page[0] != null;
            }
        });
        return page[0];
    }

    /** The React Native engine of one of the app's React Native screens. */
    public static ReactInstanceManager reactOf(Activity screen) throws Exception {
        Method manager = ReactActivity.class.getDeclaredMethod("getReactInstanceManager");
        manager.setAccessible(true);
        return (ReactInstanceManager) manager.invoke(screen);
    }
}
