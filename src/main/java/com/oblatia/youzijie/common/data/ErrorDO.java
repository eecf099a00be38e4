package com.oblatia.youzijie.common.data;

/**
 * A server's refusal: {"code": ..., "message": ...}.
 */
public class ErrorDO {

    public int code;

    public String message;
}
