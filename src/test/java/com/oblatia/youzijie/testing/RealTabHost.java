package com.oblatia.youzijie.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host runs Android's own TabHost and TabSpec (the tabs' views in the TabWidget, as on a
 * device), in place of Robolectric's legacy shadows, which keep the tabs apart and put their
 * views in the TabHost itself.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
