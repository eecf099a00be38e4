package com.oblatia.framework.ui.listener;

/**
 * A general one-value callback.
 */
public interface OnCallBackListener {

    void onCallBack(Object object);
}
