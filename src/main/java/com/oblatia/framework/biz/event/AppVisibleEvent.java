package com.oblatia.framework.biz.event;

/**
 * Posted on the EventBus when the app comes back to the foreground.
 */
public class AppVisibleEvent {
}
