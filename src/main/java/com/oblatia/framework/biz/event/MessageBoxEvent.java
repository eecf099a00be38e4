package com.oblatia.framework.biz.event;

/**
 * Asks for a message box to be shown or dismissed.
 */
public class MessageBoxEvent {
    private boolean show;
    private String message;

    public boolean isShow() {
        return show;
    }

    public String getMessage() {
        return message;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
