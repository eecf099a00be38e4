/*
 * Starts CommonReactActivity with a "uri-call-param" extra that names the bundle and module, then
 * reads which JS bundle file the React instance manager was given. Each open() builds a new
 * activity, so the test can change the files directory and the preference between opens and see
 * the bundle chosen again at creation.
 */
package com.oblatia.ecobase.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import org.junit.Rule;

/**
 * The React Native screen loads its downloaded bundle only when the switch allows it, else
 * the one in the assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommonReactActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private CommonReactActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonReactActivity.class);
        // The extra is JSON whose params field is itself a JSON string, hence the double escaping;
        // bundleName youzibuy appears both as the asset youzibuy.bundle and as the youzibuy folder
        // under the files directory.
        intent.putExtra("uri-call-param", "{\"params\":\"{\\\"bundleName\\\":\\\"youzibuy\\\","
                + "\\\"moduleName\\\":\\\"Sale\\\",\\\"title\\\":\\\"Today\\\",\\\"sourceID\\\":12}\"}");
        return Robolectric.buildActivity(CommonReactActivity.class, intent).setup().get();
    }

    @Test
    public void hostsTheModuleFromTheChosenBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonReactActivity screen = open();
        assertEquals("Sale", screen.getModuleName());
        assertEquals("assets://youzibuy.bundle", screen.reactInstanceManager.getJSBundleFile());
        assertEquals(0xFFFF5793, screen.getWindow().getStatusBarColor());

        File bundle = new File(app.getFilesDir(), "youzibuy/index.android.bundle");
        bundle.getParentFile().mkdirs();
        // A downloaded bundle on disk is not enough by itself: while rn_bundle_switch is unset,
        // the asset is still used.
        new FileWriter(bundle).append("/* v2 */").close();
        assertEquals("assets://youzibuy.bundle", open().reactInstanceManager.getJSBundleFile());
        Pref.saveBoolean(app, "rn_bundle_switch", true);
        // Once the switch is saved as true, the next screen loads the file from the files
        // directory.
        assertEquals(bundle.getPath(), open().reactInstanceManager.getJSBundleFile());
    }
}
