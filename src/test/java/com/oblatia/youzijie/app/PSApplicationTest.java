package com.oblatia.youzijie.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.testing.AppDriver;
import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.supportlib.BeanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The application (the manifest's) sets up the libraries and gives the modules the app:
 * its UtilSaver and its protocol implementations (its URI routes: the EcoUcoinGlobalListenerTest and EcoProxyStubImpTest tests).
 */
@RunWith(RobolectricTestRunner.class)
public class PSApplicationTest {

    @Test
    public void theStartSetsUpTheLibrariesAndHandsTheAppToTheModules() throws Exception {
        assertTrue(AppDriver.app() instanceof PSApplication);
        assertSame(AppDriver.app(), AppEnv.context);
        assertSame(AppDriver.app(), AppEnv.appContext);
        assertTrue(Fresco.hasBeenInitialized());
        FileStoreProxy.setValue("a01", "kept");
        assertEquals("kept", FileStoreProxy.getValue("a01"));
        assertEquals(Constant.APP_ID, BeanManager.getInstance().getPlatFormAppId());

        // the account module's sign-in reaches the app (the guest's token signs its sessions)
        BeanManager.getInstance().saveUserVirtualToken(AppDriver.app(), "guest-token");
        assertEquals("guest-token", ProtocolInterpreter.getDefault().create(ILoginCallback.class).getVirtualToken(1L));

        assertFalse(AppInitManager.getInstance().isShareReady());
    }
}
