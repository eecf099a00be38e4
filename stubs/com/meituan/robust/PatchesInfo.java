/*
 * Replacement for the Robust hot-patch library (outside code that no registry serves), written for this
 * project: the class a patch names (Patch.getPatchesInfoImplClassFullName) implements this to list, for
 * each class it patches, the ChangeQuickRedirect class to install there.
 */
package com.meituan.robust;

import java.util.Map;

public interface PatchesInfo {
    /** Patched class name -> name of the ChangeQuickRedirect class (in the patch) that replaces its methods. */
    Map<String, String> getPatchedClasses();
}
