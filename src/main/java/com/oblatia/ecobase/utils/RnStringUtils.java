/*
 * Turns a flat JSON object string into an Android Bundle. It starts from two fixed entries, page
 * and env, then copies each top-level string or primitive value under its own key. Malformed JSON
 * is logged and only the fixed entries come back.
 */
package com.oblatia.ecobase.utils;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RnStringUtils {
    /**
     * While null, the method runs its own body; once set, PatchProxy may take the call and return
     * its result instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static Bundle jsonToBundle(String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{params}, null, patchRedirect, true, 4025)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{params}, null, patchRedirect, true, 4025);
        }
        Bundle extras = new Bundle();
        // These defaults are written before the JSON is read, so a JSON key named page or env
        // replaces them.
        extras.putString("page", "OrderConfirm");
        extras.putString("env", BuildTypeUtils.getBuildType());
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // org.json keeps numbers as Integer, Long or Double by size and form, so 5 goes to
                // putInt, 5000000000 to putLong and 1.5 to putDouble. Nested objects, arrays and
                // JSON null match no branch and are skipped.
                Object value = json.get(key);
                if (value instanceof String) {
                    extras.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    extras.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    extras.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    extras.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    // A Float is widened and stored with putDouble, so a reader must use getDouble
                    // for it.
                    extras.putDouble(key, (Float) value);
                } else if (value instanceof Long) {
                    extras.putLong(key, (Long) value);
                }
            }
        } catch (JSONException e) {
            // The constructor is the only call here that throws on bad input, and it runs before
            // any key is copied.
            e.printStackTrace();
        }
        return extras;
    }

}
