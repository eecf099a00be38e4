package com.oblatia.framework.biz.ui.webview;

/**
 * EventBus event: a web page set the user's birthday.
 */
public class WebViewBirthdayEvent {
    public String birthday;

    public WebViewBirthdayEvent(String birthday) {
        this.birthday = birthday;
    }
}
