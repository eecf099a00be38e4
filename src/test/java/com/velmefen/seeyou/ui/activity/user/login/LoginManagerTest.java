/*
 * Checks the URLs that LoginManager's GET helpers build. An interceptor added to HttpHelper
 * records each request URL into a shared list. Three requests are then made, and their recorded
 * URLs are checked in order. The setup fixes the device id so it can be matched inside the shared
 * parameters. The list is cleared after the manager is created, so only the test's own requests
 * are counted.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The GET helper adds the shared parameters, after "?" or "&" as the address needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class LoginManagerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Static and synchronized, so the interceptor can add from whichever thread sends a request
     * while the test thread reads the list.
     */
    private static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
        // Pins the Android id that appears as the device_id value asserted below, "device-7".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        HttpHelper.addInterceptor(new HttpInterceptor() {
            @Override
            public InterceptorData intercept(InterceptorData data) {
                // Records the final URL, then hands the data on unchanged through the base method.
                sent.add(data.url);
                return super.intercept(data);
            }

            @Override
            public String getName() {
                return "LoginManagerTest";
            }
        });
    }

    @Test
    public void sharedParametersFollowTheAddress() {
        LoginManager manager = new LoginManager(RuntimeEnvironment.getApplication());
        // Empties the list here so the size check of 3 below counts only these three calls, and
        // nothing recorded earlier.
        sent.clear();
        manager.requestGet(new HttpHelper(), "http://community-api.example/topics", "page=2");
        manager.requestGetWithParams(new HttpHelper(), "http://calendar-api.example/days",
                Collections.singletonList(new BasicNameValuePair("note", "a b")), null);
        // This address already has a query, so the shared parameters must join it with "&" rather
        // than a second "?".
        manager.requestGet(new HttpHelper(), "http://platform-api.example/items?id=5", null);

        assertEquals(3, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("http://community-api.example/topics?page=2&v="));
        assertTrue(sent.get(0), sent.get(0).contains("&platform=android&device_id=device-7&bundleid="));
        // The pair is percent-encoded, with the space becoming %20, and the exact prefix up to
        // "v=" is pinned.
        assertTrue(sent.get(1), sent.get(1).startsWith("http://calendar-api.example/days?note=a%20b&&v="));
        assertTrue(sent.get(2), sent.get(2).startsWith("http://platform-api.example/items?id=5&v="));
        // The user parameters follow the device ones, with myuid 0 under this setup.
        assertTrue(sent.get(2), sent.get(2).contains("&myuid=0&tbuid="));
    }
}
