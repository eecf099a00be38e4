package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.volley.Cache;

/**
 * Outcome of one request: whether it succeeded (a 2xx status), the status code, the result (the
 * body, or a model parsed from it) and, on failure, the error body and code.
 */
public class HttpResult<T> {

    private boolean success;
    private int statusCode;
    private T result;
    private String errorMessage;
    private int errorCode;
    private Cache.Entry entry;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** The HTTP status code; 0 when no response came. */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /** The error body sent by the server (often JSON), or null after a success. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The "code" of a JSON error body, else the status code; 0 after a success. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The response's ETag and headers. */
    public Cache.Entry getEntry() {
        return entry;
    }

    public void setEntry(Cache.Entry entry) {
        this.entry = entry;
    }

    @Override
    public String toString() {
        return "HttpResult{success=" + success + ", statusCode=" + statusCode + ", result=" + result
                + ", errorMessage=" + errorMessage + ", errorCode=" + errorCode + "}";
    }
}
