package com.oblatia.sdk.common.exception;

/**
 * A response body that could not be turned into the expected model.
 */
public class ParseException extends Exception {

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
