package com.oblatia.youzijie.testing;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.task.TaskManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

/**
 * For Robolectric tests: starts the stub server (fresh state from its data file) on a free
 * loopback port and points the app at it through its own environment switch (loopback choice,
 * server address stored); stops it after the test, once the app's background tasks are over. Use as {@code @Rule public StubServerRule stub =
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
        awaitTasks();
        server.stop();
    }

    /**
     * Lets the app's named background tasks end (for at most 5 s): one running on would write into
     * the next test's application, whose content provider answers the resolver the task holds.
     */
    private static void awaitTasks() {
        try {
            Field names = TaskManager.class.getDeclaredField("activeNames");
            names.setAccessible(true);
            List<?> active = (List<?>) names.get(TaskManager.getInstance());
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                synchronized (active) {
                    if (active.isEmpty()) {
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public StubServer server() {
        return server;
    }
}
