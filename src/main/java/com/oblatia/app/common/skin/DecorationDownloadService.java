package com.oblatia.app.common.skin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblatia.sdk.common.download.bizs.DLManager;

import java.io.File;

/**
 * Downloads a decoration's file (started with the extras "model", a {@link DecorationModel}, and
 * "flag" "startDownload") off the main thread into {@link #getDownloadDir()}, under the model's
 * file name; reports the steps to the subclass and the end to {@link #notifyListener}.
 */
public abstract class DecorationDownloadService extends Service {

    public static final int STATUS_START = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;

    /**
     * Told when a download ends: the file, or null when it failed.
     */
    public static OnNotifationListener notifyListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "startDownload".equals(intent.getStringExtra("flag"))) {
            final DecorationModel model = (DecorationModel) intent.getSerializableExtra("model");
            if (model != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(model);
                    }
                }, "decoration-download").start();
            }
        }
        return START_NOT_STICKY;
    }

    private void download(DecorationModel model) {
        onDownloadStatus(model, STATUS_START, true);
        File target = new File(getDownloadDir(), model.getFileName());
        File file = DLManager.getInstance(this).download(model.url, getDownloadDir(), true);
        if (file != null && file.length() > 0 && (file.equals(target) || file.renameTo(target))) {
            onDownloadStatus(model, STATUS_SUCCESS, true);
            onDownloadComplete(target, model);
        } else {
            onDownloadStatus(model, STATUS_FAIL, true);
            target = null;
        }
        OnNotifationListener listener = notifyListener;
        if (listener != null) {
            listener.onNotify(target);
        }
    }

    /**
     * Where the files go: the directory "decoration" in the app's files.
     */
    protected String getDownloadDir() {
        return new File(getFilesDir(), "decoration").getAbsolutePath();
    }

    protected abstract void onDownloadStatus(DecorationModel model, int status, boolean showProgress);

    /**
     * The file is in place (in {@link #getDownloadDir()}, under the model's file name).
     */
    protected abstract void onDownloadComplete(File file, DecorationModel model);
}
