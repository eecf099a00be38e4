package com.oblatia.sdk.common.task;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.TaskBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs named tasks off the main thread; each submitted task runs, also while another of its name
 * is queued or running (buildName makes a name of its own for each call). Tasks of a group
 * submitted in RUN_MODE_GROUP_SERIAL run one at a time in their order; the others share a pool.
 * The hooks of a task (TaskMiniExt) are called on the main thread.
 */
public class TaskManager {

    private static TaskManager instance;
    private static final AtomicLong counter = new AtomicLong();

    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, ExecutorService> groups = new HashMap<String, ExecutorService>();
    private final List<String> activeNames = new ArrayList<String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /** prefix followed by a number that no earlier call returned. */
    public static String buildName(String prefix) {
        return prefix + "#" + counter.incrementAndGet();
    }

    public boolean submit(String name, Runnable runnable) {
        return submit(new TaskBuilder(null, name, runnable).build());
    }

    /** Runs runnable after the tasks of group submitted before it. */
    public boolean submit(String name, String group, Runnable runnable) {
        return submit(new TaskBuilder(group, name, runnable).build().setRunMode(CmpTask.RUN_MODE_GROUP_SERIAL));
    }

    /** @return true: the task is queued */
    public boolean submit(final CmpTask task) {
        final String name = task.getName();
        synchronized (activeNames) {
            if (name != null) {
                activeNames.add(name);
            }
        }
        executorFor(task).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callExt(task, true);
                    task.getRunnable().run();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (name != null) {
                        synchronized (activeNames) {
                            activeNames.remove(name);
                        }
                    }
                    callExt(task, false);
                }
            }
        });
        return true;
    }

    private synchronized ExecutorService executorFor(CmpTask task) {
        if (task.getRunMode() != CmpTask.RUN_MODE_GROUP_SERIAL || task.getGroup() == null) {
            return pool;
        }
        ExecutorService serial = groups.get(task.getGroup());
        if (serial == null) {
            serial = Executors.newSingleThreadExecutor();
            groups.put(task.getGroup(), serial);
        }
        return serial;
    }

    private void callExt(final CmpTask task, final boolean start) {
        if (task.getTaskExt() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    task.getTaskExt().onStart(task);
                } else {
                    task.getTaskExt().onFinish(task);
                }
            }
        });
    }
}
