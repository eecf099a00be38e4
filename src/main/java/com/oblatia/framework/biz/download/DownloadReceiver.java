/*
 * Registers itself for DownloadManager's status broadcast in its constructor, so a subclass hears
 * every download from creation until unregister(). onReceive reads the status and config back from
 * the intent and calls onDownloadStatus only when both are present.
 */
package com.oblatia.framework.biz.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hears the status of every download from the moment it is made until {@link #unregister()}.
 */
public abstract class DownloadReceiver extends BroadcastReceiver {

    private final Context context;

    public DownloadReceiver(Context context) {
        // Keeps the application context so the registration is not tied to a short-lived
        // component; unregister() must reach the same LocalBroadcastManager, so it uses this
        // stored context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocalBroadcastManager.getInstance(this.context)
                .registerReceiver(this, new IntentFilter(DownloadManager.ACTION_STATUS));
    }

    public abstract void onDownloadStatus(DownloadStatus status, DownloadConfig downloadConfig);

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadStatus status = (DownloadStatus) intent.getSerializableExtra(DownloadManager.EXTRA_STATUS);
        DownloadConfig config = (DownloadConfig) intent.getSerializableExtra(DownloadManager.EXTRA_CONFIG);
        if (status != null && config != null) {
            onDownloadStatus(status, config);
        }
    }
}
