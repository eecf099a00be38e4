/*
 * A share list that always adds a copy-link row and reports results to a callback. All three
 * values come from the Builder, and each build() call makes a new dialog.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * The share list with a "copy link" entry, built with {@link #newBuilder()}.
 */
public class ShareWithCopyUrlListDialog extends ShareListDialog {

    private ShareWithCopyUrlListDialog(Activity activity, BaseShareInfo shareInfo, ShareResultCallback callback) {
        // A null chose listener means every platform, copy link included, shares shareInfo
        // unchanged.
        super(activity, shareInfo, null);
        // Set on the inherited field because the base constructor takes no callback.
        this.shareResultCallback = callback;
        // Appended after the six base types, so copy link is the last row.
        shareTypes.add(ShareType.COPY_URL);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private BaseShareInfo shareInfo;
        private ShareResultCallback callback;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setShareInfo(BaseShareInfo shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        public Builder setShareResultCallback(ShareResultCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Values that were never set reach the constructor as null.
         */
        public ShareWithCopyUrlListDialog build() {
            return new ShareWithCopyUrlListDialog(activity, shareInfo, callback);
        }
    }
}
