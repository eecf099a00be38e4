package com.oblatia.framework.biz.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.oblatia.framework.biz.http.host.HostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The environment switch: persisted, read back by a fresh manager (a restart), and followed by
 * every server address that no module registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    @Test
    public void switchPersistsAndMovesTheHosts() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager config = ConfigManager.getInstance(context);
        HostConfig hosts = HostConfig.getInstance(context);
        assertTrue(config.isProduct());
        assertEquals("https://friends.appdomain.example", hosts.getHost("SERVER_FRIEND"));

        config.switchEnvironment(context, ConfigManager.Environment.TEST);

        ConfigManager restarted = new ConfigManager(context);
        assertEquals(ConfigManager.Environment.TEST, restarted.getEnvironment());
        assertTrue(restarted.isTestEnv() && restarted.isTest());
        assertFalse(restarted.isProduct() || restarted.isPreEnv() || restarted.isDebug());
        assertEquals("http://test-friends.appdomain.example", hosts.getHost("SERVER_FRIEND"));

        hosts.putHosts(Collections.singletonMap("SERVER_FRIEND", "http://127.0.0.1:8080"));
        assertEquals("http://127.0.0.1:8080", hosts.getHost("SERVER_FRIEND"));
    }
}
