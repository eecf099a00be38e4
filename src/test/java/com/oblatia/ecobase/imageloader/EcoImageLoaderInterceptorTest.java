package com.oblatia.ecobase.imageloader;

import static org.junit.Assert.assertEquals;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import org.junit.Rule;

/**
 * B-26: image requests are rewritten to the size asked for: the shop's images get fresh
 * processing parameters, CDN images lose their old size suffix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoImageLoaderInterceptorTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private static HttpInterceptor.InterceptorData request(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("width", "200");
        params.put("height", "100");
        return new HttpInterceptor.InterceptorData(url, 0, null, new RequestParams(params));
    }

    @Test
    public void urlsAreResizedForTheRequest() {
        EcoImageLoaderInterceptor interceptor = EcoImageLoaderInterceptor.builder()
                .setContext(RuntimeEnvironment.getApplication()).setQuality(80).build();
        assertEquals("http://img.youzibuy.example/a.jpg?imageView2/1/w/200/h/100",
                interceptor.intercept(request("http://img.youzibuy.example/a.jpg?imageView2/2/w/50")).url);
        assertEquals("http://img.jaecdn.com/b.jpg@200w_100h_1e_1c",
                interceptor.intercept(request("http://img.jaecdn.com/b.jpg%40400w_300h")).url);
    }
}
