package com.oblatia.framework.biz.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.common.http.volley.toolbox.OKHttpClientUtil;
import com.umeng.fb.FeedbackAgent;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's build configuration and its environment switch.
 * <p>
 * Values come from assets/config.properties. The environment (which servers the API classes
 * talk to) is a persisted setting: {@link #switchEnvironment} stores it in SharedPreferences and
 * every read goes back to the store, so a switch holds across restarts. Without a stored choice
 * the "environment" value of the config file is used, and without that {@link Environment#PRODUCT}.
 * <p>
 * {@link Environment#LOCAL} is the loopback choice: every request of the app's shared HTTP client,
 * and the feedback sync, go to the stub server at {@link #getLocalServer()} (a persisted setting),
 * keeping the original host in the Host header; the fixed hosts in the code stay as they are.
 */
public class ConfigManager {

    public static final String CONFIG_FILE = "config.properties";
    public static final String PREF_NAME = "framework_config";
    public static final String KEY_ENVIRONMENT = "environment";
    public static final String KEY_LOCAL_SERVER = "local_server";
    /** The stub server's address when none is stored (its start command's default port). */
    public static final String DEFAULT_LOCAL_SERVER = "http://127.0.0.1:8080";

    private static ConfigManager instance;

    private final Context context;
    private final Properties values = new Properties();

    public enum Environment {
        PRODUCT("product"), PRE_PRODUCT("pre-product"), TEST("test"), DEBUG("debug"), LOCAL("local");

        private final String showName;

        Environment(String showName) {
            this.showName = showName;
        }

        public String getShowName() {
            return showName;
        }
    }

    public ConfigManager(Context context) {
        this.context = appContext(context);
        InputStream in = null;
        try {
            in = this.context.getAssets().open(CONFIG_FILE);
            values.load(in);
        } catch (Exception e) {
            // no config file: every value reads as null
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        applyServerAddress();
    }

    /**
     * The manager of the running application (a new application, as in a test, gets a new one).
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null || instance.context != appContext(context)) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * A value of the build configuration, or null when it has none.
     */
    public String getValue(String key) {
        return values.getProperty(key);
    }

    /**
     * The config switch: on unless the configuration sets "enabled" to false.
     */
    public boolean isEnabled() {
        return !"false".equalsIgnoreCase(getValue("enabled"));
    }

    public Environment getEnvironment() {
        String name = getPreferences().getString(KEY_ENVIRONMENT, getValue(KEY_ENVIRONMENT));
        if (name != null) {
            for (Environment env : Environment.values()) {
                if (env.name().equalsIgnoreCase(name) || env.getShowName().equalsIgnoreCase(name)) {
                    return env;
                }
            }
        }
        return Environment.PRODUCT;
    }

    /**
     * Stores the environment; it is written before this returns, so the process may be killed
     * right after (the switch dialog does that).
     */
    public void switchEnvironment(Context context, Environment environment) {
        getPreferences().edit().putString(KEY_ENVIRONMENT, environment.name()).commit();
        applyServerAddress();
    }

    /**
     * The stub server's address (scheme, host and port) that {@link Environment#LOCAL} uses.
     */
    public String getLocalServer() {
        return getPreferences().getString(KEY_LOCAL_SERVER, DEFAULT_LOCAL_SERVER);
    }

    /**
     * Stores the stub server's address, e.g. "http://127.0.0.1:8080".
     */
    public void setLocalServer(String address) {
        getPreferences().edit().putString(KEY_LOCAL_SERVER, address).commit();
        applyServerAddress();
    }

    /**
     * Points the shared HTTP client and the feedback library at the stub server when the
     * environment is {@link Environment#LOCAL}, and back at their own hosts otherwise.
     */
    private void applyServerAddress() {
        String address = getEnvironment() == Environment.LOCAL ? getLocalServer() : null;
        OKHttpClientUtil.setServerAddress(address);
        FeedbackAgent.setBaseUrl(address == null ? null : address + "/");
    }

    public boolean isProduct() {
        return getEnvironment() == Environment.PRODUCT;
    }

    public boolean isTestEnv() {
        return getEnvironment() == Environment.TEST;
    }

    public boolean isPreEnv() {
        return getEnvironment() == Environment.PRE_PRODUCT;
    }

    public boolean isDebug() {
        return getEnvironment() == Environment.DEBUG;
    }

    /**
     * A test build: any environment other than production.
     */
    public boolean isTest() {
        return !isProduct();
    }

    private static Context appContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
