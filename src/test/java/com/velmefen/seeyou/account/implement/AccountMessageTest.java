/*
 * Builds a proxy for the "IAccountFunction" protocol through ProtocolInterpreter and checks that
 * it reports the nickname and avatar set through AccountHelper. Before an avatar is set, the
 * address is empty. Afterwards it equals the address ImageUploaderUtil builds from the stored file
 * name.
 */
package com.velmefen.seeyou.account.implement;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oblatia.framework.biz.util.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Rule;

/**
 * Other modules get the user's nickname and avatar through the "IAccountFunction"
 * protocol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class AccountMessageTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /** How another module asks. */
    @ProtocolShadow("IAccountFunction")
    public interface AccountFunction {
        String getUserNickName();

        String getUserPhotoNetUrl();
    }

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void nicknameAndAvatarAddressReachOtherModules() {
        Context context = RuntimeEnvironment.getApplication();
        // The proxy is made before the nickname and avatar are set, so each call must read the
        // current values rather than a snapshot.
        AccountFunction account = ProtocolInterpreter.getDefault().create(AccountFunction.class);
        // With no avatar stored, the address is the empty string, not null.
        assertEquals("", account.getUserPhotoNetUrl());
        AccountHelper.getInstance(context).setNickname("Mia");
        AccountHelper.getInstance(context).setAvatar("avatar_1001.jpg");
        assertEquals("Mia", account.getUserNickName());
        // Only the file name is stored, and the protocol hands back the full image address derived
        // from it.
        assertEquals(ImageUploaderUtil.getImageUrl("avatar_1001.jpg"), account.getUserPhotoNetUrl());
    }
}
