package com.oblatia.app.common.skin;

import android.content.Context;

/**
 * Downloads skins into the skin directory ({@link SkinUtil}).
 */
public abstract class SkinDownloadService extends DecorationDownloadService {

    /**
     * Readies a skin download before the service is started: makes the skin directory.
     */
    public static void prepareDownload(Context context, DecorationModel model, String flag, OnNotifationListener listener) {
        SkinUtil.getInstance().getSkinDirPath(context);
    }

    @Override
    protected String getDownloadDir() {
        return SkinUtil.getInstance().getSkinDirPath(this);
    }
}
