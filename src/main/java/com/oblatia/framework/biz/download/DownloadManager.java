/*
 * Starts a download on DLManager and turns each listener callback into a local broadcast that
 * carries the status and the same config object. The callbacks write progress into that config,
 * and on finish the file path. A progress notification is drawn or removed only when the config
 * asks for one. Its id is the url's hash, so the updates and the final cancel hit the same entry;
 * two downloads of the same url share it.
 */
package com.oblatia.framework.biz.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;

import java.io.File;

/**
 * Runs downloads on the sdk's DLManager and reports their status as local broadcasts (heard by
 * {@link DownloadReceiver}), with a progress notification when the config asks for one.
 */
public class DownloadManager {

    public static final String ACTION_STATUS = "com.oblatia.framework.biz.download.STATUS";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_CONFIG = "config";

    private static final String CHANNEL_ID = "download";

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(Context context, final DownloadConfig config) {
        // The listener outlives this call, so it holds the application context when there is one,
        // else the given context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final int notifyId = config.url.hashCode();
        DLManager.getInstance(appContext).startDownload(config.url, null, config.dirPath, false, new DLTaskListener() {
            @Override
            public void onStart(String fileName, String url) {
                // An empty bar (0 of 100) shows before the start broadcast goes out.
                notifyProgress(appContext, config, notifyId, 0);
                send(appContext, DownloadStatus.DOWNLOAD_START, config);
            }

            @Override
            public void onProgress(int progress) {
                // Stored on the config so the DOWNLOADING broadcast and any later one carry the
                // latest value.
                config.progress = progress;
                notifyProgress(appContext, config, notifyId, progress);
                if (config.isBrocastProgress) {
                    send(appContext, DownloadStatus.DOWNLOADING, config);
                }
            }

            @Override
            public void onFinish(File file) {
                // Progress is forced to 100 and the path set before the COMPLETE broadcast, so a
                // receiver gets the finished file in the config.
                config.progress = 100;
                config.filePath = file.getAbsolutePath();
                cancelNotification(appContext, config, notifyId);
                send(appContext, DownloadStatus.DOWNLOAD_COMPLETE, config);
            }

            @Override
            public void onError(String error) {
                // On error no path is set, so filePath keeps what the config already held.
                cancelNotification(appContext, config, notifyId);
                send(appContext, DownloadStatus.DOWNLOAD_FAIL, config);
            }
        });
    }

    private void send(Context context, DownloadStatus status, DownloadConfig config) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_CONFIG, config);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void notifyProgress(Context context, DownloadConfig config, int notifyId, int progress) {
        if (!config.isShowNotificationProgress) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on; this one is created at the first progress notification
        // and reused afterwards. Low importance keeps the updates silent.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce lets the repeated notify calls with one id update the bar without
        // alerting again; setProgress(100, progress, false) draws a bar of progress percent, e.g.
        // 42 fills 42 of 100.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(config.notify_title)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, false);
        manager.notify(notifyId, builder.build());
    }

    private void cancelNotification(Context context, DownloadConfig config, int notifyId) {
        if (config.isShowNotificationProgress) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
        }
    }
}
