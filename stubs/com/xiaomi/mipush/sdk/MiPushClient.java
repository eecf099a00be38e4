/*
 * Plain stand-in for the Xiaomi push SDK (outside code that no registry serves), written for this project
 * from its callers, under the library's public names: no push arrives, so setting or unsetting an alias
 * does nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    /**
     * Sets an alias (a user id) for this device: pushes to the alias would come here.
     */
    public static void setAlias(Context context, String alias, String category) {
    }

    /**
     * Unsets an alias set earlier.
     */
    public static void unsetAlias(Context context, String alias, String category) {
    }
}
