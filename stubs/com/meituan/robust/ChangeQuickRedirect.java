/*
 * Replacement for the Robust hot-patch library (outside code that no registry serves), written for this
 * project from its callers: the redirect that a loaded patch installs in a class's static
 * ChangeQuickRedirect field. While the field is null every guarded method runs its own body.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether this patch replaces the method numbered methodNumber (current is null for a static method). */
    boolean isSupport(int methodNumber, Object current, Object[] args);

    /** Runs the replacement of the method numbered methodNumber and returns its result (null for void). */
    Object accessDispatch(int methodNumber, Object current, Object[] args);
}
