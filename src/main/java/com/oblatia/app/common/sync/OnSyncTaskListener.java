package com.oblatia.app.common.sync;

/**
 * Progress of a record synchronisation with the server.
 */
public interface OnSyncTaskListener {

    void onRecordCount(int count);

    void onFailed();

    void onEnd();
}
