/*
 * Immutable event whose single flag, fixed at construction, tells receivers whether the special
 * header needs updating.
 */
package com.oblatia.ecobase.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateSpecialHeaderEventMessage {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean needUpdate = false;

    public UpdateSpecialHeaderEventMessage(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3479)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3479);
        }
        // The printed name leaves out the EventMessage suffix. For example, new
        // UpdateSpecialHeaderEventMessage(true) prints UpdateSpecialHeader{isNeedUpdate=true}.
        return "UpdateSpecialHeader{" +
                "isNeedUpdate=" + needUpdate +
                '}';
    }
}
