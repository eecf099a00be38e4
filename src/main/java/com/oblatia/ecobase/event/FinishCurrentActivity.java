package com.oblatia.ecobase.event;

/**
 * Asks the current screen to close (from the React Native side).
 */
public class FinishCurrentActivity {
}
