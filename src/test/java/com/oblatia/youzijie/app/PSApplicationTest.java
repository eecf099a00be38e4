package com.oblatia.youzijie.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.oblatia.ecobase.proxy.EcoProxyUtil;
import com.oblatia.ecobase.ui.TaeConpouWebViewActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.testing.AppDriver;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.supportlib.BeanManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * the application (the manifest's) sets up the libraries and gives the modules the app:
 * its UtilSaver, its protocol implementations and its URI routes.
 */
@RunWith(RobolectricTestRunner.class)
public class PSApplicationTest {

    @Rule
    public AppDriver driver = new AppDriver();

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

        // a module's link opens the screen the app registered for its path
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EcoActivityCtrl.getInstance().openSaleChannel(caller, "Picks", 1, 1);
        Intent opened = shadowOf((Application) AppDriver.app()).getNextStartedActivity();
        assertEquals(SaleChannelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/sale/channel", opened.getStringExtra("uri-call-path"));
        // a coupon link reaches the shop's protocol route ("EcoProxyStub"), which opens the coupon
        JSONObject coupon = new JSONObject().put("item_id", "9").put("coupon_id", 5)
                .put("coupon_url", "http://h5.shop.example/coupon/5").put("coupon_end_at", "2099-12-31 23:59:59");
        assertTrue(new UIInterpreter(caller).action(Uri.parse(
                UIInterpreterParam.buildProtocol(EcoProxyUtil.TAE_COUPON, coupon.toString()))));
        Intent couponPage = shadowOf(caller).getNextStartedActivity();
        assertEquals(TaeConpouWebViewActivity.class.getName(), couponPage.getComponent().getClassName());
        assertFalse(AppInitManager.getInstance().isShareReady());
    }
}
