package com.oblatia.sdk.common.exception;

/**
 * A request that could not be made: an unknown method or an address that is no URL.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
