/*
 * Callbacks for a share on one platform: its start, then success, failure with a result code and
 * message, or cancel.
 */
package com.oblatia.framework.share.controller;

import com.oblatia.framework.share.ShareType;

/**
 * Outcome of a share.
 */
public interface ShareResultCallback {
    void onStart(ShareType type);

    void onSuccess(ShareType type);

    void onFailed(ShareType type, int resultCode, String msg);

    void onCancel(ShareType type);
}
