package com.oblatia.app.common.event;

/**
 * Posted when the network connection changes.
 */
public class NetChangeEvent {
}
