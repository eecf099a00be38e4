package com.oblatia.sdk.common.http.volley;

import java.util.Map;

/**
 * Cache metadata of a response.
 */
public interface Cache {

    /**
     * The ETag and the headers of one response.
     */
    class Entry {
        /** The ETag header, or null. */
        public String etag;
        /** Every response header, by name; a repeated header keeps its last value. */
        public Map<String, String> responseHeaders;
    }
}
