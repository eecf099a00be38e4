package com.quavolix.crsdk.view;

import android.view.View;

/** An ad view the SDK builds from a layout and hands to the host's container. */
public abstract class BaseView {

    public abstract View getRootView();
}
