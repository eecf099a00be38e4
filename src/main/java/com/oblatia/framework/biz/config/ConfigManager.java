package com.oblatia.framework.biz.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's build configuration and its environment switch.
 * <p>
 * Values come from assets/config.properties. The environment (which servers the API classes
 * talk to) is a persisted setting: {@link #switchEnvironment} stores it in SharedPreferences and
 * every read goes back to the store, so a switch holds across restarts. Without a stored choice
 * the "environment" value of the config file is used, and without that {@link Environment#PRODUCT}.
 */
public class ConfigManager {

    public static final String CONFIG_FILE = "config.properties";
    public static final String PREF_NAME = "framework_config";
    public static final String KEY_ENVIRONMENT = "environment";

    private static ConfigManager instance;

    private final Context context;
    private final Properties values = new Properties();

    public enum Environment {
        PRODUCT("product"), PRE_PRODUCT("pre-product"), TEST("test"), DEBUG("debug");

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
