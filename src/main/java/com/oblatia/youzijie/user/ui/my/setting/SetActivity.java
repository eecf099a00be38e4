/*
 * Binds each check box once in onCreate to its stored value from SettingController, and all four
 * share one change listener that tells them apart by identity. A change stores just that one
 * switch. For a signed-in user, it then sends the current state of all four boxes together, so the
 * server gets the full set rather than the single change.
 */
package com.oblatia.youzijie.user.ui.my.setting;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.oblatia.youzijie.R;
import com.oblatia.youzijie.common.ui.PomeloStreetActivity;
import com.oblatia.youzijie.user.controller.SettingController;

import javax.inject.Inject;

/**
 * The settings: the switches for notices, their sound and vibration, and the privacy mode. A
 * change is kept and, for a signed-in user, told to the server.
 */
public class SetActivity extends PomeloStreetActivity implements CompoundButton.OnCheckedChangeListener {

    @Inject
    SettingController settingController;

    private CheckBox notify;
    private CheckBox sound;
    private CheckBox vibrate;
    private CheckBox privacy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(R.string.set_title);
        notify = bind(R.id.cb_set_notify, settingController.isNotifyEnabled());
        sound = bind(R.id.cb_set_sound, settingController.isSoundEnabled());
        vibrate = bind(R.id.cb_set_vibrate, settingController.isVibrateEnabled());
        privacy = bind(R.id.cb_set_privacy, settingController.isPrivacyModeEnabled());
    }

    private CheckBox bind(int id, boolean checked) {
        CheckBox box = (CheckBox) findViewById(id);
        // The box is checked before the listener is attached, so loading the stored value does not
        // fire onCheckedChanged and send it straight back.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(this);
        return box;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button == notify) {
            settingController.setNotifyEnabled(checked);
        } else if (button == sound) {
            settingController.setSoundEnabled(checked);
        } else if (button == vibrate) {
            settingController.setVibrateEnabled(checked);
        } else if (button == privacy) {
            settingController.setPrivacyModeEnabled(checked);
        }
        // Reads all four boxes, not just the changed one. They are all bound by the time a user
        // can tap.
        if (settingController.isLoggedIn()) {
            settingController.postUserSettings(notify.isChecked(), sound.isChecked(), vibrate.isChecked(), privacy.isChecked());
        }
    }
}
