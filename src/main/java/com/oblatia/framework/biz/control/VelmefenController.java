package com.oblatia.framework.biz.control;

import com.oblatia.sdk.common.task.TaskManager;

/**
 * Base of the controllers: runs their work as named tasks off the main thread (the sdk's
 * TaskManager).
 */
public class VelmefenController {

    public boolean submitTask(String name, Runnable runnable) {
        return TaskManager.getInstance().submit(name, runnable);
    }

    /**
     * A task that makes requests (pass an HttpRunnable: it brings its own HttpHelper).
     */
    public boolean submitNetworkTask(String name, Runnable runnable) {
        return submitTask(name, runnable);
    }
}
