package com.quavolix.ecoucoin.event;

/**
 * Posted when the sign-in header changed its size, so that pages showing it redraw.
 */
public class FreshViewEvent {
}
