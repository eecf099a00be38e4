/*
 * Event carrying either an error message or a Context, never both. Each constructor fills one
 * field and leaves the other null, so receivers must check which getter returns a value.
 */
package com.oblatia.ecobase.event;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowTaePayErrorEventMessage {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String errMsg;
    /**
     * This field is set only by the Context constructor.
     */
    private Context context;

    public ShowTaePayErrorEventMessage(String errMsg) {
        this.errMsg = errMsg;
    }

    public ShowTaePayErrorEventMessage(Context context) {
        this.context = context;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3476)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3476);
        }
        // Only errMsg is printed, so a message built from a Context prints
        // ShowTaePayErrorEventMessage{mErrMsg='null'}.
        return "ShowTaePayErrorEventMessage{" +
                "mErrMsg='" + errMsg + '\'' +
                '}';
    }
}
