package com.oblatia.app.common.skin;

/**
 * Told when a skin job (download, switch) is done.
 */
public interface OnNotifationListener {

    void onNotify(Object object);
}
