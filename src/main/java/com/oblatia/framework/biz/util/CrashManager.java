/*
 * Records uncaught exceptions to timestamped log files, then passes each one on to the default
 * handler that was in place when init ran. getInstance gives one shared instance, and init stores
 * the context that uncaughtException needs and installs that instance as the process's default
 * handler, keeping the replaced handler in previous. Only crashes after init are written.
 */
package com.oblatia.framework.biz.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception to a file under the app's files dir ("crash/") before the
 * handler that was installed before takes over.
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {

    private static CrashManager instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashManager getInstance() {
        if (instance == null) {
            instance = new CrashManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept when there is one, so the handler does not hold a
        // screen's context for the life of the process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not chain the handler to itself; otherwise previous would become this
        // and uncaughtException would call itself without end.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // Names sort by time, and the milliseconds keep two crashes in the same second in
            // separate files.
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".log";
            PrintStream out = new PrintStream(new FileOutputStream(new File(dir, name)), false, "UTF-8");
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
            out.close();
        } catch (Exception ignored) {
            // the crash itself is what matters; the previous handler still gets it
        }
        // The log is written first, then the earlier handler gets the same thread and exception;
        // with no earlier handler this method just returns.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
