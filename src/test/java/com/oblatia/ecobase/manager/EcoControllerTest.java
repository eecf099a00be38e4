/*
 * Getting the EcoController instance is expected to have initialized the trade SDK already.
 * isLoggedIn follows AccountTesting.login. The test then stores a pid, calls initTae again with
 * channel "test", opens an item detail through the AliTaeUtilSingleton delegate, and builds the
 * started TaeDetailWebViewActivity. It checks the URL its WebView loaded.
 */
package com.oblatia.ecobase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.framework.biz.ui.webview.AliTaeUtilSingleton;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shop's facade starts the trade SDK (with the pid and channel its item pages are
 * credited to: the one the server's settings saved) and tells whether the app's user is signed in.
 * (Its jumps, which the app's listener takes: EcoJumpListenerTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void facadeStartsTradeWithTheSavedPidAndKnowsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        EcoController controller = EcoController.getInstance(app);
        // Initialization is expected to have happened by the time getInstance returns.
        assertTrue(AliTaeUtil.isInitialized());
        assertFalse(controller.isLoggedIn());
        AccountTesting.login("mia@mail.example", "secret12");
        assertTrue(controller.isLoggedIn());

        // The pid is saved before initTae, which is expected to read it then.
        Pref.saveString("taokepid", "mm_7_8", app);
        controller.initTae(app, "test");
        // Item 42 is opened with the delegate's own custom title for type 2.
        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showItemDetail(app, "42", 2, 2,
                AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().getCustomAliTaeActivityTitle(2), "Web", true);
        TaeDetailWebViewActivity page = Robolectric.buildActivity(TaeDetailWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Worked value: the item id 42, the saved pid mm_7_8 and the channel "test" all appear in
        // the loaded detail URL.
        assertEquals("https://h5.m.taobao.com/awp/core/detail.htm?id=42&pid=mm_7_8&channel=test",
                shadowOf(AppDriver.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }
}
