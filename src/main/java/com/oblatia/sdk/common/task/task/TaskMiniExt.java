package com.oblatia.sdk.common.task.task;

/**
 * Hooks around one task, called on the main thread: onStart before it runs, onFinish after.
 */
public abstract class TaskMiniExt {

    public void onStart(CmpTask info) {
    }

    public void onFinish(CmpTask info) {
    }
}
