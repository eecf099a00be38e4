/*
 * Runs DoorCommonController and DoorHelper under Robolectric with the app's application class. The
 * first test feeds switches through handleDoorEvent and reads each back through its getter. The
 * second writes a switch straight into Pref and checks what DoorHelper returns for it, including
 * the fallback for a name that was never saved.
 */
package com.oblatia.app.common.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The door switches that the controller keeps for their readers. (Nothing in the app hands
 * them the server's settings: the splash's settings are applied by WelcomeController.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class DoorCommonControllerTest {

    /**
     * Applied around each test method.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * The Robolectric application, so Pref and the controller share one context and one store
     * during a test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesStoreWhatTheirReadersGet() throws Exception {
        DoorCommonController door = DoorCommonController.getInstance();

        door.handleDoorEvent(context, "enable_gzip", new JSONObject("{\"data\":{\"list\":[\"a.example\",\"b.example\"]}}"), true);
        assertEquals(Arrays.asList("a.example", "b.example"), door.getGzipHostList(context));
        // The second call carries a host but has status false, and it leaves the list empty: a
        // disabled switch yields no hosts, and the later call replaces the earlier one.
        door.handleDoorEvent(context, "enable_gzip", new JSONObject("{\"data\":{\"list\":[\"a.example\"]}}"), false);
        assertTrue(door.getGzipHostList(context).isEmpty());

        door.handleDoorEvent(context, "is_open_webview_schema_intercept", new JSONObject("{\"data\":{\"list\":[\"weixin\"]}}"), true);
        assertEquals(Arrays.asList("weixin"), door.getWebviewSchemes(context));

        // An empty JSON object with status true: the status alone sets this flag.
        door.handleDoorEvent(context, "is_use_webview_ua", new JSONObject(), true);
        assertTrue(door.isUseWebviewUa(context));
    }

    @Test
    public void helperReadsTheSavedSwitch() {
        // Written under "door_" plus the switch name, in the form DoorHelper reads: a status plus
        // a data object.
        Pref.saveString("door_union_login", "{\"status\":false,\"data\":{\"limit\":3}}", context);

        // The saved status false wins over the default true that is passed in.
        assertFalse(DoorHelper.getStatus(context, "union_login", true));
        assertEquals(3, DoorHelper.getValue(context, "union_login", "limit"));
        // A name with nothing saved falls back to the default given.
        assertTrue(DoorHelper.getStatus(context, "never_sent", true));
    }
}
