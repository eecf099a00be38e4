package com.oblatia.framework.biz.http;

import android.content.Context;

import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The business headers of the app's requests: who asks (user, token as "Authorization: XDS
 * <token>", virtual mode) and from
 * which client (client id, version, channel, device, mode, platform, bundle id). A subclass adds
 * its own entries to {@link #getParams()} in {@link #buildParams()} before calling super.
 */
public class VelmefenProtocol implements HttpBizProtocol {

    protected Context context;

    private final Map<String, String> params = new HashMap<String, String>();

    private String clientId;
    private String version;
    private int userId;
    private String channel;
    private String deviceId;
    private int mode;
    private String platform = "android";
    private String bundleId;
    private String token;
    private int virtualMode;

    public VelmefenProtocol(Context context) {
        this.context = context;
    }

    /** The entries sent with every request; subclasses put theirs in here. */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Puts the fields that are set into {@link #getParams()} and returns it.
     */
    public Map<String, String> buildParams() {
        put("client_id", clientId);
        put("version", version);
        put("user_id", userId > 0 ? String.valueOf(userId) : null);
        put("channel", channel);
        put("device_id", deviceId);
        put("mode", String.valueOf(mode));
        put("platform", platform);
        put("bundleid", bundleId);
        put("Authorization", token == null || token.length() == 0 ? null : "XDS " + token);
        put("virtual_mode", String.valueOf(virtualMode));
        return params;
    }

    @Override
    public Map<String, String> generate() {
        return new HashMap<String, String>(buildParams());
    }

    private void put(String key, String value) {
        if (value == null || value.length() == 0) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVirtualMode(int virtualMode) {
        this.virtualMode = virtualMode;
    }
}
