package com.oblatia.framework.biz.download;

import java.io.Serializable;

/**
 * One download: what to fetch, where to put it, and how to show its progress.
 */
public class DownloadConfig implements Serializable {
    public String url;
    /** the directory the file goes to */
    public String dirPath;
    public String notify_title;
    /** show the progress in a notification */
    public boolean isShowNotificationProgress;
    /** broadcast every progress step too (start, end and failure are always broadcast) */
    public boolean isBrocastProgress;
    /** set on DOWNLOAD_COMPLETE: the downloaded file */
    public String filePath;
    /** set on DOWNLOADING: 0..100 */
    public int progress;
}
