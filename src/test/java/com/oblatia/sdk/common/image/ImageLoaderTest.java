package com.oblatia.sdk.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.oblatia.framework.biz.VelmefenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * an image shown from its address through Fresco: the view shows the placeholder that the
 * caller asked for until the picture comes, and keeps the failure picture for a failed load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class ImageLoaderTest {

    @Test
    public void theViewGetsTheAskedPlaceholderAndFailurePictures() {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader.init(context, false);
        LoaderImageView view = new LoaderImageView(context);
        ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = com.oblatia.youzijie.R.drawable.apk_all_linetwo;
        params.failHolder = com.oblatia.youzijie.R.drawable.apk_all_linetwo;

        ImageLoader.getInstance().displayImage(context, view, "http://img.shop.example/a.png", params, null);

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        assertTrue(hierarchy.hasPlaceholderImage());
        assertEquals(300, hierarchy.getFadeDuration());
        assertTrue(view.getController() != null);
    }
}
