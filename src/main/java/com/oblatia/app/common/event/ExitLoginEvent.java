package com.oblatia.app.common.event;

/**
 * Posted when the user signs out.
 */
public class ExitLoginEvent {
}
