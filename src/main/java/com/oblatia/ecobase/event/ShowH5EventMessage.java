/*
 * Event carrying a show flag for the H5 view. Unlike the other messages in this package, the flag
 * can be changed after construction through setShown.
 */
package com.oblatia.ecobase.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowH5EventMessage {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean shown = false;

    public ShowH5EventMessage(boolean isShow) {
        this.shown = isShow;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Changing the flag on an instance that has already been posted affects every receiver that
     * reads it later.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3475)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3475);
        }
        // For example, new ShowH5EventMessage(false) prints ShowH5EventMessage{mIsShow=false}.
        return "ShowH5EventMessage{" +
                "mIsShow=" + shown +
                '}';
    }
}
