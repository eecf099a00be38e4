package com.oblatia.framework.biz.patch;

/**
 * One hot patch offered by the server: file MD5, name, where to fetch it, and the key (app
 * version) it was made for.
 */
public class PatchInfo {
    public String md5;
    public String patchName;
    public String downloadUrl;
    public String key;

    public PatchInfo(String md5, String patchName, String downloadUrl, String key) {
        this.md5 = md5;
        this.patchName = patchName;
        this.downloadUrl = downloadUrl;
        this.key = key;
    }
}
