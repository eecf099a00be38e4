/*
 * Downloads files from the stub server through DLManager. One listener stores the finished file,
 * the last error and the last progress percent in volatile fields. Each test polls those fields
 * with AppDriver.await, then compares the saved bytes with the stub's generated content and with
 * the server's count of parts sent. The second test changes the stub file's size before the
 * download starts.
 */
package com.oblatia.sdk.common.download.bizs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.Downloads;

/**
 * A file downloaded in the background in 512 KB parts, reported to its listener; a file the
 * server does not have is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class DLManagerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Volatile so that values the listener writes on another thread are seen by the polling test
     * thread.
     */
    private volatile File finished;
    private volatile String error;
    private volatile int lastPercent;

    /**
     * The same listener serves every download in a test, so a later download's error lands in the
     * same field while finished keeps the earlier file.
     */
    private final DLTaskListener listener = new DLTaskListener() {
        @Override
        public void onStart(String fileName, String url) {
        }

        @Override
        public void onProgress(int percent) {
            lastPercent = percent;
        }

        @Override
        public void onFinish(File file) {
            finished = file;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    };

    @Test
    public void aBigFileComesInPartsAndAMissingOneIsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A subdirectory of the app's files dir, created if absent, whose path is passed as the
        // save folder.
        File dir = new File(context.getFilesDir(), "dl");
        dir.mkdirs();

        // The second argument is null and the flag is true in every call here.
        DLManager.getInstance(context).startDownload("http://static.shop.example/files/guide.bin", null, dir.getPath(), true, listener);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished != null || error != null;
            }
        });
        assertEquals(null, error);
        assertArrayEquals(Downloads.content(1200000), Files.readAllBytes(finished.toPath()));
        // 1,200,000 bytes in parts of 524,288 bytes gives two full parts and one of 151,424 bytes,
        // so the server counts three parts sent.
        assertEquals(3, stub.server().getState().getAsJsonObject("downloads")
                .getAsJsonObject("static.shop.example/files/guide.bin").get("parts_sent").getAsInt());
        // At least one progress callback with a positive percent arrived.
        assertTrue(lastPercent > 0);

        // The server has no such file, so this download ends in onError; error was still null, so
        // the poll waits for this call alone.
        DLManager.getInstance(context).startDownload("http://static.shop.example/files/none.bin", null, dir.getPath(), true, listener);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error != null;
            }
        });
        // The message is passed to assertTrue so that a failing run shows it, and it must mention
        // the 404 status.
        assertTrue(error, error.contains("404"));
    }

    @Test
    public void aFileOfWholePartsComesWhole() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "dl");
        dir.mkdirs();
        // The stub file is resized before the download starts, to exactly two parts of 524,288
        // bytes with no remainder.
        stub.server().getState().getAsJsonObject("downloads")
                .getAsJsonObject("static.shop.example/files/guide.bin").addProperty("size", 1048576);

        DLManager.getInstance(context).startDownload("http://static.shop.example/files/guide.bin", null, dir.getPath(), true, listener);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished != null || error != null;
            }
        });
        AppDriver.pass(1); // every part has been answered
        assertEquals(null, error);
        // The saved file matches the stub's 1,048,576 bytes exactly, even though the size divides
        // evenly into parts.
        assertArrayEquals(Downloads.content(1048576), Files.readAllBytes(finished.toPath()));
    }
}
