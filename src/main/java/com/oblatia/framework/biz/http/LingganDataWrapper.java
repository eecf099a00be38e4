package com.oblatia.framework.biz.http;

/**
 * The envelope of the servers' answers: {"code": 0, "message": "...", "data": ...}. Code 0 is
 * success; any other code carries the error in message.
 */
public class LingganDataWrapper<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
