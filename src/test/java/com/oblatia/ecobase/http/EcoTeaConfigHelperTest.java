/*
 * setUp starts the remote config load and waits until the "rn_bundle_switch" preference turns
 * true. The tests expect the other switches and texts to have been stored by then. The bundle test
 * waits further for the named React Native bundle to be downloaded and unpacked into the app's
 * files directory.
 */
package com.oblatia.ecobase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The shop's remote switches and texts, and the React Native bundles they name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoTeaConfigHelperTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EcoTeaConfigHelper.loadTaeConfig(app);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the bundle switch is stored; the default false keeps the wait going
                // until then.
                return Pref.getBoolean(app, "rn_bundle_switch", false);
            }
        });
    }

    @Test
    public void switchesAndTextsAreStored() {
        // Each switch is read with the opposite of its expected value as default, so a passing
        // check proves the value was stored.
        assertTrue(Pref.getBoolean(app, "more_item_switch", false));
        // Defaulting to true here means false can only come from the stored value.
        assertFalse(Pref.getBoolean(app, "kepler_switch", true)); // iOS only: not sent, so off
        assertTrue(Pref.getBoolean(app, "eco_share_switch", false));
        assertEquals("Brand specials", Pref.getString("top_title", app));
        assertEquals("Coupons", Pref.getString("coupons_top_title", app));
        assertEquals("mm_0000_0000_0000", Pref.getString("taokepid", app));
        assertEquals("http://h5.shop.example/address", Pref.getString("shipping_address_url", app));
        assertEquals("10:00_20:00", Pref.getString("display_time", app));
    }

    @Test
    public void namedBundlesAreDownloadedAndUnpacked() throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The unzip flag is awaited because it comes last; the download flag is then
                // expected to be set already.
                return Pref.getBoolean(app, "unzipyouzibuy2", false);
            }
        });
        assertTrue(Pref.getBoolean(app, "downloadyouzibuy2", false));
        // The bundle is unpacked under files/youzibuy, and its first line identifies the expected
        // bundle.
        Scanner bundle = new Scanner(new File(app.getFilesDir(), "youzibuy/index.android.bundle"));
        assertEquals("/* youzibuy bundle v2 */", bundle.nextLine());
        bundle.close();
    }
}
