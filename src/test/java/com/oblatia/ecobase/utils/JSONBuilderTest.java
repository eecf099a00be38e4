package com.oblatia.ecobase.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONBuilderTest {
    @After
    public void removePatch() {
        JSONBuilder.patchRedirect = null;
    }

    @Test
    public void encodesJsonAsUrlSafeBase64() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("q", "??>>");
        map.put("n", 3);
        String encoded = JSONBuilder.buildBase64Json(map);
        assertEquals(-1, encoded.indexOf('+') + encoded.indexOf('/') + 1);
        JSONObject json = new JSONObject(new String(Base64.decode(encoded, Base64.URL_SAFE), "UTF-8"));
        assertEquals("??>>", json.getString("q"));
        assertEquals(3, json.getInt("n"));
    }

    @Test
    public void installedPatchRedirectTakesTheCall() {
        JSONBuilder.patchRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupport(int methodNumber, Object current, Object[] args) {
                return methodNumber == 3999;
            }

            @Override
            public Object accessDispatch(int methodNumber, Object current, Object[] args) {
                return "patched:" + args[0];
            }
        };
        assertEquals("patched:k", JSONBuilder.buildSingleBase64Json("k", "v"));
    }
}
