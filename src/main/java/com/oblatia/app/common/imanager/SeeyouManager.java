package com.oblatia.app.common.imanager;

import android.content.Context;

import com.oblatia.framework.biz.http.VelmefenProtocol;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.velmefen.supportlib.BeanManager;

/**
 * Base of the managers whose requests go out as the app's user: each request carries the app's
 * business headers, built from the current state of {@link BeanManager}.
 */
public class SeeyouManager extends VelmefenManager {

    protected Context context;

    public SeeyouManager(Context context) {
        this.context = context;
    }

    /**
     * The signed-in user (id and token), or the guest account's token in virtual mode; the app's
     * version, channel, device and the user's mode.
     */
    @Override
    public VelmefenProtocol getHttpBizProtocol() {
        BeanManager beans = BeanManager.getInstance();
        VelmefenProtocol protocol = new VelmefenProtocol(context);
        int userId = beans.getUserId(context);
        protocol.setUserId(userId);
        if (userId > 0) {
            protocol.setToken(beans.getUserToken(context));
            protocol.setVirtualMode(0);
        } else {
            protocol.setToken(beans.getUserVirtualToken(context));
            protocol.setVirtualMode(1);
        }
        protocol.setVersion(PackageUtil.getPackageInfo(context).versionName);
        String channel = ChannelUtil.getChannel(context);
        protocol.setChannel(channel);
        protocol.setBundleId(channel);
        protocol.setDeviceId(DeviceUtils.getDeviceId(context));
        protocol.setMode(beans.getUserIdentify(context));
        return protocol;
    }
}
