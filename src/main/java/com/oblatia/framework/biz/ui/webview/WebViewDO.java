/*
 * Serializable record of one share request from a web page, which the app's
 * WebViewController.WebViewListener receives in handleShare together with the activity; every
 * field is a plain value read and written through its accessor, with no checks or defaults of its
 * own.
 */
package com.oblatia.framework.biz.ui.webview;

import java.io.Serializable;

/**
 * What a web page asks to share: share type or code, texts, image, link and the page it came from.
 */
public class WebViewDO implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Like the other int fields, reads as 0 when never set; the String fields read as null.
     */
    private int code;
    private String title;
    private String content;
    private String image_url;
    private String url;
    private String currentWebViewUrl;
    /**
     * Typed as Object, so a reader has to cast it to whatever type the page code put there.
     */
    private Object object;
    private int currency_task_id;
    private int product_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentWebViewUrl() {
        return currentWebViewUrl;
    }

    public void setCurrentWebViewUrl(String currentWebViewUrl) {
        this.currentWebViewUrl = currentWebViewUrl;
    }

    /** Extra share data of the page (e.g. an item's share text). */
    public Object getObject() {
        return object;
    }

    public int getCurrency_task_id() {
        return currency_task_id;
    }

    public int getProduct_id() {
        return product_id;
    }
}
