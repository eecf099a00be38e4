package com.oblatia.framework.biz.control;

import com.oblatia.sdk.common.task.TaskManager;

/**
 * Base of the controllers: runs their work as named tasks off the main thread (the sdk's
 * TaskManager; a task whose name is still queued or running is not submitted again).
 */
public class VelmefenController {

    /**
     * @return false when a task of that name is still queued or running
     */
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
