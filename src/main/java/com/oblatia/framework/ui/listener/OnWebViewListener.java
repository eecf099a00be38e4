package com.oblatia.framework.ui.listener;

/**
 * Handed along when a web page is opened from a jump.
 */
public interface OnWebViewListener {
}
