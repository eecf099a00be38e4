package com.oblatia.sdk.common.download.interfaces;

import java.io.File;

/**
 * Hears one download of DLManager; called on OkHttp's threads.
 */
public interface DLTaskListener {

    void onStart(String fileName, String url);

    /** Percent done, in steps of about 5. */
    void onProgress(int percent);

    void onFinish(File file);

    void onError(String message);
}
