/*
 * Checks that the account module's endpoints take their hosts from the current environment. The
 * default production address comes first. After ConfigManager switches to TEST, addresses on
 * several test hosts are checked, plus the HTTP method two entries declare.
 */
package com.velmefen.seeyou.account.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.http.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Rule;

/**
 * The account module's endpoint table: each entry on its server of the current
 * environment, with its method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class AccountAppTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void endpointsFollowTheEnvironment() {
        Application context = RuntimeEnvironment.getApplication();
        assertEquals("https://friends.appdomain.example/v2/userlogin", API.userLogin.getUrl());
        // The same entry is read before and after the switch, so its getUrl must reflect the
        // environment in force when it is called.
        ConfigManager.getInstance(context).switchEnvironment(context, ConfigManager.Environment.TEST);
        assertEquals("http://test-friends.appdomain.example/v2/userlogin", API.userLogin.getUrl());
        assertEquals("http://test-data.appdomain.example/gethospitals", API.hospitals.getUrl());
        assertEquals("http://test-view.appdomain.example/help/user_agreement.html", API.userAgreement.getUrl());
        // Only the method is checked for these two entries, not their addresses.
        assertEquals(HttpHelper.METHOD_PUT, API.phoneV2Bind.getMethod());
        assertEquals(HttpHelper.METHOD_DELETE, API.protectBackup.getMethod());
    }
}
