package com.oblatia.app.common.event;

/**
 * Posted when the screen is switched on or off.
 */
public class ScreenStatusChangeEvent {
}
