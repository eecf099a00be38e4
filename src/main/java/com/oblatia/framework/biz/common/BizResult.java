package com.oblatia.framework.biz.common;

/**
 * The outcome of a business call: success, its data, or the message to show on failure.
 */
public class BizResult<T> {
    private boolean successful;
    private T data;
    private String errorMessage;

    public BizResult(boolean successful, T data, String errorMessage) {
        this.successful = successful;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
