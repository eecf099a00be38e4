package com.quavolix.crsdk.model;

/**
 * The host app's settings for the ad SDK, given once to {@code CRController.init}: who asks for
 * ads (client, version, channel, device, platform, bundle id, user, token, mode, the fields of
 * the request protocol), whether requests are logged, which app it is and which community banner
 * style it shows.
 */
public class CRGlobalConfig {

    private boolean httpConfig;
    private String clientId;
    private String version;
    private int userId;
    private String channel;
    private String deviceId;
    private int mode;
    private String platform;
    private String bundleId;
    private String token;
    private String appId;
    private String communityBannerType;

    /** Whether the HTTP layer logs its requests (HttpHelper.init). */
    public boolean getHttpConfig() {
        return httpConfig;
    }

    public void setHttpConfig(boolean httpConfig) {
        this.httpConfig = httpConfig;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The app's id as a number string: "1" (or less) and "2" pick different ad slots. */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The community banner style as a number string: "1" (or less) or "2". */
    public String getCommunityBannerType() {
        return communityBannerType;
    }

    public void setCommunityBannerType(String communityBannerType) {
        this.communityBannerType = communityBannerType;
    }
}
