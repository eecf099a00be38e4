/*
 * Exercises PatchProxy with a PatchInfo whose jar is served by the StubServerRule's server.
 * handlePatchInfo stores the file at getPatchFilePath, the executor's copy appears under
 * cache/robust/patch with identical bytes, a second call with the same info fetches nothing more,
 * and clearPatch deletes the stored file. partsSent reads the server's download counter for that
 * jar, which is how a repeated download is told apart from a skipped one.
 */
package com.oblatia.youzijie.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.framework.biz.patch.PatchInfo;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.Downloads;

/**
 * A hot patch named by the server's settings is downloaded once into files/robust, and the
 * patch executor takes that file (copied for loading).
 */
@RunWith(RobolectricTestRunner.class)
public class PatchProxyTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppGraph.with();
        context = RuntimeEnvironment.getApplication();
    }

    private int partsSent() {
        return stub.server().getState().getAsJsonObject("downloads")
                .getAsJsonObject("static.shop.example/patch/robust-2.jar").get("parts_sent").getAsInt();
    }

    @Test
    public void thePatchIsFetchedOnceAndHandedToTheExecutor() throws Exception {
        // The second argument is the patch name and the last the version, the same pair
        // isPatchValid is checked against below.
        PatchInfo info = new PatchInfo("", "robust-2", "http://static.shop.example/patch/robust-2.jar", "2");

        // The stored file's length is asserted straight after this call, so the download must be
        // complete when it returns.
        PatchProxy.handlePatchInfo(context, info);
        File patch = new File(PatchProxy.getPatchFilePath(context));
        assertEquals(3000, patch.length());
        assertTrue(PatchProxy.isPatchValid(context, "robust-2", "2"));
        final File copied = new File(context.getCacheDir(), "robust/patch");
        // The copy for loading is made asynchronously, hence the wait on its length.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return copied.length() == 3000;
            }
        });
        // Both sides are decoded as ISO-8859-1, which maps each byte to one char, so any byte
        // difference shows as a string difference.
        assertEquals(new String(Downloads.content(3000), "ISO-8859-1"),
                new String(java.nio.file.Files.readAllBytes(copied.toPath()), "ISO-8859-1"));

        // The counter is taken before the repeat call; an unchanged value means the stored patch
        // was reused without another download.
        int parts = partsSent();
        PatchProxy.handlePatchInfo(context, info);
        assertEquals(parts, partsSent());

        PatchProxy.clearPatch(context);
        assertFalse(patch.exists());
    }
}
