package com.quavolix.crsdk.listener;

/** Hears the mini banner's picture loaded and shown. */
public interface MinibannerShowListener {
    void onShow();
}
