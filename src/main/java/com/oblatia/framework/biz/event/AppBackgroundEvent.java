package com.oblatia.framework.biz.event;

/**
 * Posted on the EventBus when the app goes to the background.
 */
public class AppBackgroundEvent {
}
