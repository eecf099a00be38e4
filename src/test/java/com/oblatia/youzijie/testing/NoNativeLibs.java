package com.oblatia.youzijie.testing;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** The host has no Android native libraries: SoLoader loads none, before the Application starts. */
public class NoNativeLibs implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
