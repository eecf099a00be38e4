package com.oblatia.app.common.util;

/**
 * Build-wide switches of the library modules; the app sets them at start-up.
 */
public class Contants {

    /**
     * Debug build: debug tools (e.g. the shake-to-switch-server dialog) are on.
     */
    public static boolean DEBUG = false;

    /**
     * The app talks to the test environment.
     */
    public static boolean isTestEnv = false;
}
