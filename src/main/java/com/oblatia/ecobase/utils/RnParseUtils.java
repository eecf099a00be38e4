/*
 * Serialises a React Native map into a query string by walking its keys with the map's iterator
 * and writing each boolean, number or string entry as key=value followed by '&'. A null map gives
 * an empty string.
 */
package com.oblatia.ecobase.utils;

import android.net.Uri;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RnParseUtils {
    /**
     * While null, the method runs its own body; once set, PatchProxy may take the call and return
     * its result instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static String toQueryString(ReadableMap map) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{map}, null, patchRedirect, true, 4024)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, patchRedirect, true, 4024);
        }
        if (map != null) {
            String query = "";
            ReadableMapKeySetIterator iterator = map.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType type = map.getType(key);
                // Null, Map and Array entries match no case and are left out entirely.
                switch (type) {
                    case Boolean:
                        query += key + "=" + map.getBoolean(key) + "&";
                        break;
                    case Number:
                        // Numbers are read as double, so 3 is written as "3.0".
                        query += key + "=" + map.getDouble(key) + "&";
                        break;
                    case String:
                        // Only string values are percent-encoded; keys and the other types are
                        // written raw.
                        query += key + "=" + Uri.encode(map.getString(key)) + "&";
                        break;
                }
            }
            // Every pair ends in '&', so {a:true} yields "a=true&".
            return query;
        }
        return "";
    }
}
