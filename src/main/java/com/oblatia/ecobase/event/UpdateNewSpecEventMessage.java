/*
 * Immutable event whose single flag, fixed at construction, tells receivers whether the new spec
 * should be updated.
 */
package com.oblatia.ecobase.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateNewSpecEventMessage {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean update = false;

    public UpdateNewSpecEventMessage(boolean isUpdate) {
        this.update = isUpdate;
    }

    public boolean isUpdate() {
        return update;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3478)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3478);
        }
        // For example, new UpdateNewSpecEventMessage(true) prints
        // UpdateNewSpecEventMessage{mUpdate=true}.
        return "UpdateNewSpecEventMessage{" +
                "mUpdate=" + update +
                '}';
    }
}
