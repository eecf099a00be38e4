package com.oblatia.framework.share;

/**
 * Why a sign-in through a platform failed.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
