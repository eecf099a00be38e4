package com.oblatia.framework.biz.download;

/**
 * The stages of a download that {@link DownloadManager} reports.
 */
public enum DownloadStatus {
    DOWNLOAD_START, DOWNLOADING, DOWNLOAD_COMPLETE, DOWNLOAD_FAIL
}
