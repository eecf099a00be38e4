package com.oblatia.framework.biz.http.host;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.util.FastPersistenceDAO;
import com.oblatia.sdk.common.filestore.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base address of each server key ("SERVER_FRIEND", "SERVER_AD", ...).
 * <p>
 * A key resolves to the host a module registered with {@link #putHosts}, else to the built-in
 * host of the current environment ({@link ConfigManager#getEnvironment()}, read on every call,
 * so an environment switch moves every key). The server's doors then apply: "host_switch"
 * replaces a domain by another, "https_use" moves the listed domains to https (see
 * {@link #refresh}).
 */
public class HostConfig {

    /** refresh(): reload the https domains */
    public static final int HTTPS = 1;

    static final String FILE_HOST_SWITCH = "FILE_host_switch";
    static final String FILE_HTTPS_USE = "FILE_https_use";

    private static HostConfig instance;

    private final Context context;
    private final Map<String, String> registered = new HashMap<String, String>();
    private Map<String, String> domainSwitch = new HashMap<String, String>();
    private List<String> httpsDomains = new ArrayList<String>();

    private HostConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadDomainSwitch();
        loadHttpsDomains();
    }

    /**
     * The config of the running application (a new application, as in a test, gets a new one).
     */
    public static synchronized HostConfig getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new HostConfig(context);
        }
        return instance;
    }

    /**
     * Registers base addresses by server key; a key registered again takes the new address.
     */
    public synchronized void putHosts(Map<String, String> hosts) {
        registered.putAll(hosts);
    }

    /**
     * Reloads what the doors stored: with {@link #HTTPS} the https domains, otherwise the
     * domain switch.
     */
    public synchronized void refresh(int type) {
        if (type == HTTPS) {
            loadHttpsDomains();
        } else {
            loadDomainSwitch();
        }
    }

    /**
     * The base address (scheme and host, no trailing slash) for a server key, or "" for an
     * unknown key.
     */
    public synchronized String getHost(String serverKey) {
        String host = registered.get(serverKey);
        if (host == null) {
            host = getDefaultHost(serverKey, ConfigManager.getInstance(context).getEnvironment());
        }
        if (host == null) {
            return "";
        }
        int start = host.indexOf("://") + 3;
        int end = host.indexOf('/', start);
        String domain = end < 0 ? host.substring(start) : host.substring(start, end);
        String rest = end < 0 ? "" : host.substring(end);
        String scheme = host.substring(0, start);
        if (domainSwitch.containsKey(domain)) {
            domain = domainSwitch.get(domain);
        }
        if (httpsDomains.contains(domain)) {
            scheme = "https://";
        }
        return scheme + domain + rest;
    }

    /**
     * The built-in hosts: production, pre-release ("yf-") and test ("test-") of each server.
     */
    static String getDefaultHost(String serverKey, ConfigManager.Environment environment) {
        String name = DEFAULT_NAMES.get(serverKey);
        if (name == null) {
            return null;
        }
        if (environment == ConfigManager.Environment.TEST) {
            return "http://test-" + name + ".appdomain.example";
        } else if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            return "http://yf-" + name + ".appdomain.example";
        }
        return "https://" + name + ".appdomain.example";
    }

    private static final Map<String, String> DEFAULT_NAMES = new HashMap<String, String>();

    static {
        DEFAULT_NAMES.put("SERVER_FRIEND", "friends");
        DEFAULT_NAMES.put("SERVER_DATA", "data");
        DEFAULT_NAMES.put("SERVER_VIEW", "view");
        DEFAULT_NAMES.put("SERVER_HAWKEYE", "hawkeye");
        DEFAULT_NAMES.put("SERVER_COMMUNITY", "circle");
        DEFAULT_NAMES.put("SERVER_DYNAMIC", "dynamic");
        DEFAULT_NAMES.put("SERVER_TRY", "try");
        DEFAULT_NAMES.put("SERVER_UPLOAD", "upload");
        DEFAULT_NAMES.put("SERVER_IMAGE", "image");
    }

    @SuppressWarnings("unchecked")
    private void loadDomainSwitch() {
        Map<String, String> map = null;
        if (Pref.getBoolean(context, "host_switch_status", false)) {
            map = FastPersistenceDAO.load(context, FILE_HOST_SWITCH, HashMap.class);
        }
        domainSwitch = map != null ? map : new HashMap<String, String>();
    }

    private void loadHttpsDomains() {
        List<String> list = null;
        if (Pref.getBoolean(context, "https_use_status", false)) {
            list = FastPersistenceDAO.getList(context, FILE_HTTPS_USE, String.class);
        }
        httpsDomains = list != null ? list : new ArrayList<String>();
    }
}
