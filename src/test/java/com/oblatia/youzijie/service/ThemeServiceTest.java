/*
 * Launches the app, then advances one step at a time, up to ten times, running pending services
 * until a ThemeService is among them. It then waits for the skin package name to be stored, and
 * checks the skin's name, that its file exists and that SkinEngine now resolves red_b to the
 * skin's colour rather than the app's.
 */
package com.oblatia.youzijie.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.skin.SkinUtil;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.supportlib.BeanManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's settings offer a skin ("simple_theme"); the theme service downloads it and
 * the app switches to it: its colours replace the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeServiceTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void theOfferedSkinIsDownloadedAndSwitchedTo() throws Exception {
        driver.launch();
        boolean started = false;
        // ThemeService may not be pending straight after launch, so each pass lets one more step
        // run before checking again; the loop stops at the first pass that runs it.
        for (int i = 0; i < 10 && !started; i++) {
            AppDriver.pass(1);
            started = driver.runServices() instanceof ThemeService;
        }
        assertTrue(started);
        // The skin name is stored only once the skin is in place, so polling for it orders the
        // checks after the download.
        assertTrue(AppDriver.runUntil(5, () -> "skin_7_2.apk".equals(
                BeanManager.getInstance().getSkinApkName(AppDriver.app()))));
        assertEquals("Pink", BeanManager.getInstance().getSkinName(AppDriver.app()));
        assertTrue(SkinUtil.getInstance().isSkinFileExists(AppDriver.app(), "skin_7_2.apk"));
        // the skin package's red_b (stubs/stubserver/skin)
        assertEquals(0xFFE040A0, SkinEngine.getInstance().getColor(AppDriver.app(), R.color.red_b));
    }
}
