/*
 * Plain stand-in for the Xiaomi push SDK (outside code that no registry serves), written for this project
 * from its callers, under the library's public names: no push arrives; the aliases set and unset are recorded
 * and can be read back with getAllAlias.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MiPushClient {
    private static final Set<String> ALIASES = new LinkedHashSet<String>();

    private MiPushClient() {
    }

    /**
     * Sets an alias (a user id) for this device: pushes to the alias come here.
     */
    public static synchronized void setAlias(Context context, String alias, String category) {
        ALIASES.add(alias);
    }

    /**
     * Unsets an alias set earlier.
     */
    public static synchronized void unsetAlias(Context context, String alias, String category) {
        ALIASES.remove(alias);
    }

    /**
     * The aliases set now, in the order they were set.
     */
    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<String>(ALIASES);
    }
}
