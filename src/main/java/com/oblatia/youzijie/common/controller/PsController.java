package com.oblatia.youzijie.common.controller;

import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * Base of the app shell's controllers: named tasks off the main thread (a task whose name is
 * still queued or running is not submitted again) and an HttpHelper for the requests.
 */
public class PsController extends VelmefenController {

    /**
     * @param onlyOne false lets the task run even while one of the same name is still queued or
     *                running
     * @return false when the task was not submitted
     */
    public boolean submitTask(String name, boolean onlyOne, Runnable runnable) {
        return submitTask(onlyOne ? name : TaskManager.buildName(name), runnable);
    }

    /**
     * A task that makes requests (pass an HttpRunnable: it brings its own HttpHelper).
     *
     * @param onlyOne as in {@link #submitTask(String, boolean, Runnable)}
     */
    public boolean submitNetworkTask(String name, boolean onlyOne, Runnable runnable) {
        return submitTask(name, onlyOne, runnable);
    }
}
