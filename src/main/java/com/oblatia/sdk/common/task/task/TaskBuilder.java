/*
 * Collects a task's group, name and runnable, plus optional hooks, and build turns them into a
 * CmpTask that starts in RUN_MODE_POOL.
 */
package com.oblatia.sdk.common.task.task;

/**
 * Builds a CmpTask.
 */
public class TaskBuilder {

    private final String group;
    private final String name;
    private final Runnable runnable;
    private TaskMiniExt taskExt;

    public TaskBuilder(String group, String name, Runnable runnable) {
        this.group = group;
        this.name = name;
        this.runnable = runnable;
    }

    public TaskBuilder setTaskExt(TaskMiniExt taskExt) {
        this.taskExt = taskExt;
        return this;
    }

    /**
     * Each call makes a new CmpTask; its hooks are null unless setTaskExt was called first.
     */
    public CmpTask build() {
        return new CmpTask(group, name, runnable, taskExt);
    }
}
