/*
 * Plain stand-in for the Alibaba base SDK (outside code that no registry serves), written for this
 * project from its callers; it serves the trade SDK stand-in (com.alibaba.nb.android.trade).
 */
package com.alibaba.sdk.android.callback;

import android.content.Intent;

/**
 * Takes the activity results of the SDK's own flows. The stand-in starts no such flow, so a result
 * is never its own.
 */
public final class CallbackContext {
    private CallbackContext() {
    }

    /**
     * @return whether the SDK took the result: never.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
