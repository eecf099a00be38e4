package com.quavolix.calendar.listener;

/**
 * Told when an asynchronous job (binding sync, phone binding, registration) is done.
 */
public interface OnNotifyListener {

    void onNotify(Object object);
}
