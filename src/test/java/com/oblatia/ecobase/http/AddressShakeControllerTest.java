/*
 * Shows the debug server address dialog over a plain activity and drives its views directly. The
 * list is expected to offer six addresses. Pressing sure before any choice shows a toast and
 * stores nothing. Picking a row and then applying a typed host stores the typed host as the debug
 * address.
 */
package com.oblatia.ecobase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;

/**
 * The debug server switcher stores the chosen or typed address, and nothing before one is
 * chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class AddressShakeControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void chosenAddressIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AddressShakeController(activity).showAddressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        // Six rows are expected.
        assertEquals(6, list.getAdapter().getCount());

        // With nothing chosen, sure only shows the toast. The stored address stays the empty
        // default.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("请先选择调试地址！", ShadowToast.getTextOfLatestToast());
        assertEquals("", Pref.getString("server_debug_address", app));

        // The row is picked first and the custom host applied after, so the typed host ends up as
        // the stored address.
        shadowOf(list).performItemClick(1);
        ((EditText) dialog.findViewById(R.id.et_custom)).setText("dev.shop.local:8080");
        dialog.findViewById(R.id.btn_custom).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("http://dev.shop.local:8080/", Pref.getString("server_debug_address", app));
        assertTrue(Pref.getString("server_debug_address_yunqi", app).startsWith("http://test-m-pregnancy"));
    }
}
