package com.oblatia.framework.biz.event;

/**
 * A click on a link inside a text, with the link and where the text was shown.
 */
public class MyURLSpanClickEvent {
    private String url;
    private int source;

    public MyURLSpanClickEvent(String url, int source) {
        this.url = url;
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public int getSource() {
        return source;
    }
}
