package com.oblatia.sdk.common.download.entities;

import java.io.File;

/**
 * One file to download.
 */
public class TaskInfo {

    public File dlLocalFile;
    /** The address the download is known by (its key in the chunk table). */
    public String baseUrl;
    /** The address fetched. */
    public String realUrl;
    public int progress;
    /** Total length in bytes. */
    public int length;
    public String ip;

    public TaskInfo(File dlLocalFile, String baseUrl, String realUrl, int progress, int length) {
        this.dlLocalFile = dlLocalFile;
        this.baseUrl = baseUrl;
        this.realUrl = realUrl;
        this.progress = progress;
        this.length = length;
    }

    public String getUrl() {
        return realUrl;
    }

    public String getFileName() {
        return dlLocalFile.getName();
    }
}
