package com.oblatia.framework.biz.ui.webview;

/**
 * EventBus event about web pages. Type 14 hands data to the open page's JS bridge (url is the
 * bridge path, e.g. "share/do", data its JSON); 4 tells pages that the user logged in. Other
 * types are read by their own subscribers (e.g. 101: a page was shared, url is its link).
 */
public class WebViewEvent {
    public int type;
    public String url;
    public String data;
    public String extra;

    public WebViewEvent(int type) {
        this.type = type;
    }

    public WebViewEvent(int type, String url, String data) {
        this.type = type;
        this.url = url;
        this.data = data;
    }

    public WebViewEvent(int type, String url, String data, String extra) {
        this(type, url, data);
        this.extra = extra;
    }
}
