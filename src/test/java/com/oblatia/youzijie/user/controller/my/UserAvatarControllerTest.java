/*
 * Signs in through a Dagger graph, writes a real PNG into the app's cache directory, points the
 * avatar controller at it and uploads it. The result arrives on the default EventBus as a
 * PsUserAvatarController.UploadInfoEvent. The test then reads the stub server's own state to see
 * under which name the upload was stored.
 */
package com.oblatia.youzijie.user.controller.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.testing.StubServerRule;
import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.oblatia.youzijie.user.controller.PsUserAvatarController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import dagger.ObjectGraph;
import de.greenrobot.event.EventBus;

/**
 * The user's new avatar picture goes up with the upload token that the account server gives
 * for it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAvatarControllerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private UserAvatarController avatar;
    /**
     * Null until the upload event arrives; the await polls for it.
     */
    private PsUserAvatarController.UploadInfoEvent uploaded;

    @Before
    public void setUp() throws Exception {
        // The login controller is needed so AppGraph.signIn can sign in before the avatar
        // controller is taken from the graph.
        ObjectGraph graph = AppGraph.with(EcoLoginController.class, UserAvatarController.class);
        AppGraph.signIn(graph, "mia@mail.example", "secret12");
        avatar = graph.get(UserAvatarController.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Found by EventBus through its name and parameter type; it only keeps the event.
     */
    public void onEvent(PsUserAvatarController.UploadInfoEvent event) {
        uploaded = event;
    }

    @Test
    public void theAvatarGoesUpUnderTheNameTheServerGave() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A 40 by 40 ARGB bitmap compressed as PNG at quality 100 gives a decodable file at a
        // known path. The stream is closed before the path is handed on, so the file is complete
        // when read.
        File picture = new File(context.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The calls run in this order: loadAvatar, setLocalAvatarPath, then uploadAvatar. The last
        // two get the same path, and loadAvatar and uploadAvatar get the same 1.
        avatar.loadAvatar(context, new LoaderImageView(context), 1);
        avatar.setLocalAvatarPath(picture.getPath());

        avatar.uploadAvatar(picture.getPath(), 1);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded != null;
            }
        });
        // success must be true, not just any event having arrived.
        assertTrue(uploaded.success);
        // The account state lists stored names as a JSON array. "avatar_1001.jpg" differs from the
        // local "picked.png", which shows the upload went up under the server's name, not the
        // file's.
        assertEquals("[\"avatar_1001.jpg\"]", stub.server().getState().getAsJsonObject("account").get("uploads").toString());
    }
}
