package com.oblatia.youzijie.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.youzijie.patch.PatchProxy;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The splash loads the server's app settings (the "door") and applies them: switches,
 * addresses, the phone binding and the community's rules; the hot patch that the settings name
 * for this version of the app is fetched and handed to the patch executor.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void theServersSettingsAreApplied() throws Exception {
        final AppConfigurationManager config = AppConfigurationManager.getInstance();
        driver.launch();
        // the settings are applied in the server's order on a worker; the phone binding's come last
        assertTrue(AppDriver.runUntil(5, () -> config.getPhoneBindOtherPlatform(AppDriver.app()) == 1));
        assertEquals(12, config.getTopicCacheTime(AppDriver.app()));
        assertEquals("http://h5.shop.example/orders", config.getMyOrderUrl());
        assertTrue(config.isPhoneBindEnabled(AppDriver.app()));
        assertTrue(config.isDeleteTopicEnabled());
        assertEquals(3, config.getDeleteTopicTimes());
        assertEquals(5, config.getHotReviewDefaultNums(AppDriver.app()));
        assertEquals("Shared from the community", config.getCopyrightWords(AppDriver.app()));
    }

    @Test
    public void theHotPatchForThisVersionIsApplied() throws Exception {
        driver.launch();
        final File handed = new File(AppDriver.app().getCacheDir(), "robust/patch");
        assertTrue(AppDriver.runUntil(8, () -> handed.length() == 3000));
        assertTrue(PatchProxy.isPatchValid(AppDriver.app(), "robust-2", "1.0.0"));
    }
}
