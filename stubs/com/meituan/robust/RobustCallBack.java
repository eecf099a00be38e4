/*
 * Replacement for the Robust hot-patch library (outside code that no registry serves), written for this
 * project from its callers: what PatchExecutor reports while it fetches and applies patches.
 */
package com.meituan.robust;

public interface RobustCallBack {
    void onPatchListFetched(boolean result, boolean isNet);

    void onPatchFetched(boolean result, boolean isNet, Patch patch);

    void onPatchApplied(boolean result, Patch patch);

    void logNotify(String log, String where);

    void exceptionNotify(Throwable throwable, String where);
}
