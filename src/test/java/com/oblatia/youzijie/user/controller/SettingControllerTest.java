/*
 * Tests that a notice switch on SetActivity is written to AppConfigurationManager at once and, for
 * a signed-in user, is sent to the stub account server. The sign-in comes first, through the main
 * screen, so the server has a user record to update. The server's state JSON is then read directly
 * to check the stored values.
 */
package com.oblatia.youzijie.user.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.oblatia.youzijie.user.ui.my.setting.SetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen keeps the notice switches, and a signed-in user's switches go to the
 * account server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void aSwitchIsKeptAndSentForTheSignedInUser() throws Exception {
        driver.signIn(driver.startMain(), "mia@mail.example", "secret12");
        Activity settings = driver.open(new Intent(AppDriver.app(), SetActivity.class));
        CheckBox sound = (CheckBox) settings.findViewById(R.id.cb_set_sound);
        // The starting state is read rather than assumed, so the test holds whichever way the
        // switch begins.
        boolean was = sound.isChecked();
        sound.performClick();
        assertEquals(!was, AppConfigurationManager.getInstance().isSoundEnabled());
        // The first user record in the stub server's account state is the one that signed in
        // above.
        final JsonObject mia = stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(0).getAsJsonObject();
        // The switch is sent asynchronously. Once the sound field appears, notify must be in the
        // same record with the checkbox's current state, so both switches are sent together.
        assertTrue(AppDriver.runUntil(5, () -> mia.has("sound")));
        assertEquals(!was, mia.get("sound").getAsBoolean());
        assertEquals(((CheckBox) settings.findViewById(R.id.cb_set_notify)).isChecked(), mia.get("notify").getAsBoolean());
    }
}
