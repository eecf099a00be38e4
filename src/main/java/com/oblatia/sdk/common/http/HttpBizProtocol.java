package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * The business headers of a request (user token, client and device ids...), made fresh for each
 * request.
 */
public interface HttpBizProtocol {

    /** The headers to send, by name. */
    Map<String, String> generate();
}
