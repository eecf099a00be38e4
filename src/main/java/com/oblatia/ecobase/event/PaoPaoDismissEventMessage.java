/*
 * Immutable event whose single flag is fixed at construction and tells receivers whether the
 * PaoPao view was dismissed.
 */
package com.oblatia.ecobase.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaoPaoDismissEventMessage {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean dismissed = false;

    public PaoPaoDismissEventMessage(boolean isDismiss) {
        this.dismissed = isDismiss;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3474)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3474);
        }
        // For example, new PaoPaoDismissEventMessage(true) prints
        // PaoPaoDismissEventMessage{mIsDissmiss=true}.
        return "PaoPaoDismissEventMessage{" +
                "mIsDissmiss=" + dismissed +
                '}';
    }
}
