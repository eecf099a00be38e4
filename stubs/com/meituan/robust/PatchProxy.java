/*
 * Replacement for the Robust hot-patch library (outside code that no registry serves), written for this
 * project from its callers: every guarded method asks isSupport and, when the installed redirect
 * replaces it, hands its call to accessDispatch / accessDispatchVoid.
 */
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        return redirect != null && redirect.isSupport(methodNumber, isStatic ? null : current, args);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        return redirect.accessDispatch(methodNumber, isStatic ? null : current, args);
    }

    public static void accessDispatchVoid(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        accessDispatch(args, current, redirect, isStatic, methodNumber);
    }
}
