package com.oblatia.framework.ui.listener;

/**
 * Told by a started screen when it ends, so the screen that started it can refresh.
 */
public interface OnActivityListener {

    /** The started screen finished with a result (e.g. a value was saved). */
    void onFinish();

    /** The started screen is being destroyed; nothing by default. */
    default void onActivityDestroy() {
    }
}
