/*
 * Runs the update download on the IntentService worker thread. start puts the address in an intent
 * extra, and onHandleIntent reads it back, downloads the package into the app's files and, once a
 * file arrives, opens the system installer on a provider URI.
 */
package com.oblatia.youzijie.user.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.oblatia.sdk.common.download.bizs.DLManager;

import java.io.File;

/**
 * Downloads the app's update and opens it for installation.
 */
public class UpdateService extends IntentService {

    private static final String EXTRA_URL = "download_url";

    public UpdateService() {
        super("UpdateService");
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        // A missing intent or an empty address ends the job with nothing downloaded.
        if (url == null || url.length() == 0) {
            return;
        }
        // A null or absent file means the download failed, and no installer opens.
        File apk = DLManager.getInstance(this).download(url, new File(getFilesDir(), "update").getPath(), true);
        if (apk != null && apk.exists()) {
            // The installer reads the package through the app's file provider.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".update", apk), "application/vnd.android.package-archive");
            // NEW_TASK is needed because a service has no task of its own, and the read grant lets
            // the installer open the provider URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
    }
}
