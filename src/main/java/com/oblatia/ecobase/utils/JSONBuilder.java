/*
 * Serialises one key-value pair or a whole map as a JSON object and returns that JSON text
 * Base64-encoded. Both public builders finish in the private base64Encode.
 */
package com.oblatia.ecobase.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON参数构造器
 */
public class JSONBuilder {
    public static ChangeQuickRedirect patchRedirect;

    public static String buildSingleBase64Json(String keyName, Object keyValue) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{keyName, keyValue}, null, patchRedirect, true, 3999)) {
            return (String) PatchProxy.accessDispatch(new Object[]{keyName, keyValue}, null, patchRedirect, true, 3999);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A put that JSONObject rejects, such as one with a null key, is caught and leaves the
            // object empty, so the result encodes "{}". A null value also leaves the object empty.
            jsonObject.put(keyName, keyValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base64Encode(jsonObject.toString());
    }

    public static String buildBase64Json(Map<String, Object> jsonMap) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{jsonMap}, null, patchRedirect, true, 4000)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonMap}, null, patchRedirect, true, 4000);
        }
        JSONObject jsonObject = new JSONObject();
        // Each entry is put on its own, so a rejected entry is dropped and the rest are still
        // encoded. A null map throws out of this method.
        for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
            String keyName = entry.getKey();
            Object keyValue = entry.getValue();
            try {
                jsonObject.put(keyName, keyValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String json = jsonObject.toString();
        return base64Encode(json);
    }

    private static String base64Encode(String json) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{json}, null, patchRedirect, true, 4001)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, null, patchRedirect, true, 4001);
        }
        if (json != null) {
            // Flag 8 is Base64.URL_SAFE, so "-" and "_" replace "+" and "/". Because NO_WRAP is
            // not set, long output may still contain line breaks. getBytes uses the platform
            // default charset.
            byte[] base64Bytes = Base64.encode(json.getBytes(), 8);
            if (base64Bytes != null) {
                try {
                    json = new String(base64Bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}
