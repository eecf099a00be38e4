package com.oblatia.youzijie.testing;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

/**
 * For Robolectric tests: starts the stub server (fresh state from its data file) on a free
 * loopback port and points the app at it through its own environment switch (loopback choice,
 * server address stored); stops it after the test. Use as {@code @Rule public StubServerRule stub =
 * new StubServerRule();}.
 */
public class StubServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        // Each test is a new start of the app, with a new event bus: the old one's main-thread
        // delivery stops for good when a test ends before its delivery message ran (the looper's
        // queue is dropped between tests, the bus still thinks the message is on its way).
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = new StubServer().start(0);
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager config = ConfigManager.getInstance(context);
        config.setLocalServer(server.getBaseUrl());
        config.switchEnvironment(context, ConfigManager.Environment.LOCAL);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StubServer server() {
        return server;
    }
}
