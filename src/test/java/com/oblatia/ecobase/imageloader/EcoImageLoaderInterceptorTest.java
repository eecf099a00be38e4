package com.oblatia.ecobase.imageloader;

import static org.junit.Assert.assertEquals;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.junit.Rule;

/**
 * Image requests are rewritten to the size asked for (by the interceptor the app installs in
 * its image loader at its start): the shop's images get fresh processing parameters, CDN images
 * lose their old size suffix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoImageLoaderInterceptorTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private static String load(String url) {
        ImageLoadParams params = new ImageLoadParams();
        params.resizeWidth = 200;
        params.resizeHeight = 100;
        return ImageLoader.getInstance().resolveUrl(url, params);
    }

    @Test
    public void urlsAreResizedForTheRequest() {
        assertEquals("http://img.youzibuy.example/a.jpg?imageView2/1/w/200/h/100",
                load("http://img.youzibuy.example/a.jpg?imageView2/2/w/50"));
        assertEquals("http://img.jaecdn.com/b.jpg@200w_100h_1e_1c", load("http://img.jaecdn.com/b.jpg%40400w_300h"));
    }
}
