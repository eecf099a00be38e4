/*
 * Replacement for the Robust hot-patch library (outside code that no registry serves), written for this
 * project from its callers: one patch file, where it lies, where it is copied to before loading, and the
 * PatchesInfo class inside it that names the classes it patches.
 */
package com.meituan.robust;

public class Patch {
    private String name;
    private String localPath;
    private String tempPath;
    private String patchesInfoImplClassFullName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The patch file: the path given, as a ".jar" (the app gives the path without the extension
     * that its downloaded patch file has).
     */
    public String getLocalPath() {
        return localPath == null || localPath.endsWith(".jar") ? localPath : localPath + ".jar";
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getPatchesInfoImplClassFullName() {
        return patchesInfoImplClassFullName;
    }

    public void setPatchesInfoImplClassFullName(String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }
}
