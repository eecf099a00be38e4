package com.oblatia.youzijie.testing;

import org.robolectric.shadows.ShadowLooper;

/**
 * For tests of the app shell that run the app itself ({@code @Config(application =
 * PSApplication.class)}): the stub server as {@link StubServerRule} has it, on the device the app
 * meets ({@link AppDriver#prepareDevice}), and, after the test, what the screens left queued run (the
 * next test's application starts anew: {@link FreshProcess}).
 */
public class ShellAppRule extends StubServerRule {

    @Override
    protected void before() throws Throwable {
        AppDriver.prepareDevice();
        super.before();
    }

    @Override
    protected void after() {
        // what the screens left queued (a tapped button's re-enabling among them)
        ShadowLooper.idleMainLooper();
        super.after();
    }
}
