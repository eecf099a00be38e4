package com.quavolix.crsdk.listener;

/** Hears the host's skin (day/night) changed, so ad cells are drawn again. */
public interface OnSkinUpdateListener {
    void onSkinUpdate();
}
