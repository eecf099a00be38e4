/*
 * Immutable event whose single flag, fixed at construction, tells receivers whether the
 * version-update dialog may be shown.
 */
package com.oblatia.ecobase.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowVersionUpdateEventMessage {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The false initializer is always overwritten, because the only constructor assigns the flag.
     */
    private boolean canShowVersionDialog = false;

    public ShowVersionUpdateEventMessage(boolean canShowVersionDialog) {
        this.canShowVersionDialog = canShowVersionDialog;
    }

    public boolean isCanShowVersionDialog() {
        return canShowVersionDialog;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3477)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3477);
        }
        // For example, new ShowVersionUpdateEventMessage(true) prints
        // ShowVersionUpdateEventMessage{mCanShowVersionDialog=true}.
        return "ShowVersionUpdateEventMessage{" +
                "mCanShowVersionDialog=" + canShowVersionDialog +
                '}';
    }
}
