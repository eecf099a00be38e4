/*
 * Plain stand-in for the Alibaba base SDK (outside code that no registry serves), written for this
 * project from its callers; it serves the trade SDK stand-in (com.alibaba.nb.android.trade).
 */
package com.alibaba.sdk.android.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's shared things; {@link #executorService} runs tasks off the caller's thread.
 */
public final class UIContext {

    /** Runs posted tasks one after another on a background (daemon) thread. */
    public static final class TaskExecutor {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "UIContext");
                thread.setDaemon(true);
                return thread;
            }
        });

        private TaskExecutor() {
        }

        public void postTask(Runnable task) {
            executor.execute(task);
        }
    }

    public static final TaskExecutor executorService = new TaskExecutor();

    private UIContext() {
    }
}
