package com.oblatia.app.common.event;

/**
 * Posted after the skin was switched, so that screens repaint with the new colours.
 */
public class SkinSwitchEvent {
}
