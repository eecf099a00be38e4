/*
 * Event payload that carries one HttpResult, nested inside an otherwise empty outer class.
 */
package com.oblatia.youzijie.ui.main;

import com.oblatia.sdk.common.http.HttpResult;

public class RefreshTimeAxisEvent {

    public static class RefreshlistEvent {

        public HttpResult result;

        public RefreshlistEvent(HttpResult httpResult) {

            this.result = httpResult;
        }
    }

}
