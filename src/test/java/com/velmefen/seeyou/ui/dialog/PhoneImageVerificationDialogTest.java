package com.velmefen.seeyou.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblatia.framework.biz.VelmefenApplication;
import com.velmefen.seeyou.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * the picture check shows the server's Base64 picture; confirming needs the typed
 * characters, then the caller reads them with the picture's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class PhoneImageVerificationDialogTest {

    private final StringBuilder heard = new StringBuilder();

    @Test
    public void confirmingNeedsTheTypedCharacters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PhoneImageVerificationDialog dialog = new PhoneImageVerificationDialog(activity,
                Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), "key-7");
        dialog.setOnDialogClickListener(new PhoneImageVerificationDialog.onDialogClickListener() {
            @Override
            public void onUpdate() {
                heard.append("update;");
            }

            @Override
            public void onConfirm() {
                heard.append("confirm;");
            }

            @Override
            public void onCancel() {
                heard.append("cancel;");
            }
        });
        dialog.show();
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_phone_image)).getDrawable()).getBitmap());

        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("请输入图中字符获取验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("", heard.toString());

        ((EditText) dialog.findViewById(R.id.et_phone_code)).setText("x7k2");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("confirm;", heard.toString());
        assertEquals("x7k2", dialog.getInputCode());
        assertEquals("key-7", dialog.getImageKey());
    }
}
