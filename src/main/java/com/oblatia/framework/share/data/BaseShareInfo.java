package com.oblatia.framework.share.data;

/**
 * What is shared: texts, link, image and the app it comes from. With patchTextFrom (the
 * default) the text ends with "—" and the app's name.
 */
public class BaseShareInfo {
    private String title;
    private String content;
    private String url;
    private String currentUrl;
    private String from;
    private String topTitle;
    private boolean patchTextFrom = true;
    private ShareImage shareMediaInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The page the share started from. */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** Title of the platform's share screen. */
    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public boolean isPatchTextFrom() {
        return patchTextFrom;
    }

    public void setPatchTextFrom(boolean patchTextFrom) {
        this.patchTextFrom = patchTextFrom;
    }

    public void setShareMediaInfo(ShareImage shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }
}
