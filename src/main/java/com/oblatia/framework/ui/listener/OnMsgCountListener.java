package com.oblatia.framework.ui.listener;

/**
 * Handed to the community module when the unread message count is queried.
 */
public interface OnMsgCountListener {
}
