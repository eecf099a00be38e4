package com.oblatia.framework.biz.ui;

/**
 * Numbered on/off switches for the app's parts (all on at first), made once by the application
 * for its process; screens read it through get().
 */
public class ConfigSwitch {

    private static ConfigSwitch current;

    private final boolean[] enabled;

    public ConfigSwitch(int count) {
        enabled = new boolean[count];
        for (int i = 0; i < count; i++) {
            enabled[i] = true;
        }
        current = this;
    }

    /** The switches the application made, or null before it made them. */
    public static ConfigSwitch get() {
        return current;
    }

    /** Whether the switch is on; a number outside the switches counts as off. */
    public boolean isEnabled(int index) {
        return index >= 0 && index < enabled.length && enabled[index];
    }

    public void setEnabled(int index, boolean on) {
        enabled[index] = on;
    }
}
