package com.oblatia.sdk.common.http.Interceptor;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.RequestParams;

/**
 * Sees each request before it is sent and may change its address, protocol or parameters.
 * Interceptors run in order of priority, the highest first.
 */
public abstract class HttpInterceptor {

    /** Returns data unchanged; a subclass changes it and hands it on with super.intercept. */
    public InterceptorData intercept(InterceptorData data) {
        return data;
    }

    public int getPriority() {
        return 0;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * One request as the interceptors see it.
     */
    public static class InterceptorData {
        public String url;
        /** 0 GET, 1 POST, 2 PUT, 3 DELETE. */
        public int method;
        public HttpBizProtocol protocol;
        public RequestParams requestParams;

        public InterceptorData(String url, int method, HttpBizProtocol protocol, RequestParams requestParams) {
            this.url = url;
            this.method = method;
            this.protocol = protocol;
            this.requestParams = requestParams;
        }
    }
}
