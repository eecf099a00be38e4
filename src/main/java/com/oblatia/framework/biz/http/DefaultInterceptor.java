/*
 * Fills in default business headers before the base HttpInterceptor handles a request. When the
 * data brings no protocol, a new VelmefenProtocol gets the app's version name, channel and device
 * id, and its other fields keep their defaults, such as platform "android".
 */
package com.oblatia.framework.biz.http;

import android.content.Context;

import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * Gives every request that brings no business headers of its own the app's default ones
 * (version, channel, device, platform).
 */
public class DefaultInterceptor extends HttpInterceptor {

    private final Context context;

    public DefaultInterceptor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public InterceptorData intercept(InterceptorData data) {
        // A protocol the caller set wins unchanged; none of these defaults are merged into it.
        if (data.protocol == null) {
            VelmefenProtocol protocol = new VelmefenProtocol(context);
            protocol.setVersion(PackageUtil.getVersionName(context));
            protocol.setChannel(ChannelUtil.getChannel(context));
            protocol.setDeviceId(DeviceUtils.getDeviceId(context));
            data.protocol = protocol;
        }
        return super.intercept(data);
    }
}
