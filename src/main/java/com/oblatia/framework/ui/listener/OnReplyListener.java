package com.oblatia.framework.ui.listener;

/**
 * Answers whether the user may reply.
 */
public interface OnReplyListener {

    void onResult(boolean granted);
}
