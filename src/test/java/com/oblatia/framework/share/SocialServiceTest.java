package com.oblatia.framework.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialServiceTest {

    @Test
    public void sharesReachTheCallbackFromTheClipboardAndThePlatforms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseShareInfo info = new BaseShareInfo();
        info.setUrl("http://shop.example/item?id=1");
        final List<String> results = new ArrayList<String>();
        ShareResultCallback callback = new ShareResultCallback() {
            public void onStart(ShareType type) {
            }

            public void onSuccess(ShareType type) {
                results.add(type + " ok");
            }

            public void onFailed(ShareType type, int resultCode, String msg) {
                results.add(type + " " + resultCode);
            }

            public void onCancel(ShareType type) {
            }
        };

        SocialService.getInstance().doShare(activity, ShareType.COPY_URL, info).registerCallback(callback);
        SocialService.getInstance().doShare(activity, ShareType.WX_FRIENDS, info).registerCallback(callback);
        ShadowLooper.idleMainLooper();
        WXAPIFactory.signIn("wx-openid-9", "wx-token-9", "Wen");
        SocialService.getInstance().doShare(activity, ShareType.WX_CIRCLES, info).registerCallback(callback);
        SocialService.getInstance().doShare(activity, ShareType.QQ_ZONE, info).registerCallback(callback);
        ShadowLooper.idleMainLooper();
        WXAPIFactory.signIn(null, null, null);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://shop.example/item?id=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[COPY_URL ok, WX_FRIENDS " + ShareItemController.RESULT_NOT_INSTALLED + ", WX_CIRCLES ok, QQ_ZONE "
                + ShareItemController.RESULT_NOT_INSTALLED + "]", results.toString());
    }
}
