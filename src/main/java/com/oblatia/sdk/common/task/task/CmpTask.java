package com.oblatia.sdk.common.task.task;

/**
 * A named task for TaskManager, made by TaskBuilder.
 */
public class CmpTask {

    /** Runs at once on the background pool. */
    public static final int RUN_MODE_POOL = 0;
    /** Runs after the tasks of its group submitted before it, one at a time. */
    public static final int RUN_MODE_GROUP_SERIAL = 1;

    private final String group;
    private final String name;
    private final Runnable runnable;
    private final TaskMiniExt taskExt;
    private int runMode = RUN_MODE_POOL;

    CmpTask(String group, String name, Runnable runnable, TaskMiniExt taskExt) {
        this.group = group;
        this.name = name;
        this.runnable = runnable;
        this.taskExt = taskExt;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public TaskMiniExt getTaskExt() {
        return taskExt;
    }

    public int getRunMode() {
        return runMode;
    }

    /** RUN_MODE_POOL or RUN_MODE_GROUP_SERIAL. */
    public CmpTask setRunMode(int runMode) {
        this.runMode = runMode;
        return this;
    }
}
