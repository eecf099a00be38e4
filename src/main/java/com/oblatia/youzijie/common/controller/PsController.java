package com.oblatia.youzijie.common.controller;

import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * Base of the app shell's controllers: named tasks off the main thread and an HttpHelper for the
 * requests.
 */
public class PsController extends VelmefenController {

    /**
     * @param onlyOne false gives the task a name of its own (TaskManager.buildName)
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
