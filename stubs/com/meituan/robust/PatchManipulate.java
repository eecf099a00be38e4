/*
 * Replacement for the Robust hot-patch library (outside code that no registry serves), written for this
 * project from its callers: the app says which patches there are, checks each and makes sure its file is there.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {
    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
