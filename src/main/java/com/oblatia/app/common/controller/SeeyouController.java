package com.oblatia.app.common.controller;

import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.CmpTask;

/**
 * Base of the community and account controllers.
 */
public class SeeyouController extends VelmefenController {

    /**
     * Runs a task built with its own group, run mode and progress hooks.
     */
    public boolean submitTask(CmpTask task) {
        return TaskManager.getInstance().submit(task);
    }
}
