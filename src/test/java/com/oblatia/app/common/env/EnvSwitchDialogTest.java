/*
 * Tests the environment switch dialog in a Robolectric activity. It first pins the shared
 * ConfigManager to PRODUCT, then shows the dialog and checks that its list has one row per
 * Environment value. It then clicks rows by position and checks the toast and the stored result.
 */
package com.oblatia.app.common.env;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.oblatia.app.common.R;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;

/**
 * The debug switch lists the environments; choosing the current one changes nothing,
 * choosing another one is stored for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EnvSwitchDialogTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void choosingAnotherEnvironmentStoresIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager config = ConfigManager.getInstance(activity);
        // The current environment is set explicitly, so the clicks below compare against a known
        // starting value instead of whatever the shared instance held.
        config.switchEnvironment(activity, ConfigManager.Environment.PRODUCT);
        EnvSwitchDialog dialog = new EnvSwitchDialog(activity, config);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        // The row count must follow the enum, so adding an Environment value adds a row.
        assertEquals(ConfigManager.Environment.values().length, list.getAdapter().getCount());

        list.performItemClick(list, 0, 0);
        assertEquals("done", ShadowToast.getTextOfLatestToast());

        list.performItemClick(list, 2, 2);
        // A fresh ConfigManager reads the value back from storage, so this checks what was
        // persisted. It does not check the shared instance's memory. The row at position 2 is
        // expected to map to TEST.
        assertEquals(ConfigManager.Environment.TEST, new ConfigManager(activity).getEnvironment());
    }
}
