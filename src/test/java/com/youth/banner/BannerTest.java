package com.youth.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.framework.biz.VelmefenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The shop's banners as the coin mall and the sale channel set them up: several pictures show a
 * centred row of dots that follows the page, a single picture none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class BannerTest {

    @Test
    public void dotsFollowThePageAndASinglePictureHasNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShopTestSupport.installApp(activity, 0, "");
        Banner banner = new Banner(activity);
        activity.setContentView(banner);
        banner.setDelayTime(5000).setBannerStyle(1).setIndicatorGravity(7).setImageLoader(new BannerImageLoader(200));
        banner.setImages(Arrays.asList("http://img.shop.example/1.png", "http://img.shop.example/2.png",
                "http://img.shop.example/3.png"));

        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(2);
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());

        banner.setBannerStyle(0).setImageLoader(new BannerImageLoader(200));
        banner.setImages(Arrays.asList("http://img.shop.example/1.png"));
        assertEquals(0, dots.getChildCount());
    }
}
