/*
 * Holds one chunk as DBManager saves it. Each field maps to a thread_info column.
 */
package com.oblatia.sdk.common.download.entities;

import java.io.File;

/**
 * One chunk of a download: the bytes start..end (inclusive) still to fetch.
 */
public class ThreadInfo {

    public File dlLocalFile;
    public String baseUrl;
    public String realUrl;
    /**
     * With end inclusive, start 100 and end 199 leave 100 bytes to fetch.
     */
    public int start;
    public int end;
    /**
     * Primary key of the chunk's row.
     */
    public String id;
    public String ip;

    public ThreadInfo(File dlLocalFile, String baseUrl, String realUrl, int start, int end, String id, String ip) {
        this.dlLocalFile = dlLocalFile;
        this.baseUrl = baseUrl;
        this.realUrl = realUrl;
        this.start = start;
        this.end = end;
        this.id = id;
        this.ip = ip;
    }
}
