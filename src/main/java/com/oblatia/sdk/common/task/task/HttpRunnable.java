package com.oblatia.sdk.common.task.task;

import com.oblatia.sdk.common.http.HttpHelper;

/**
 * A task that makes requests; it brings its own HttpHelper.
 */
public abstract class HttpRunnable implements Runnable {

    private HttpHelper httpHelper;

    public synchronized HttpHelper getHttpHelper() {
        if (httpHelper == null) {
            httpHelper = new HttpHelper();
        }
        return httpHelper;
    }
}
