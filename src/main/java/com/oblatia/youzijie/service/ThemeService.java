/*
 * Skin download service that applies a downloaded skin and records it as the saved theme
 * configuration. startDownloadService prepares the download and puts the listener in a static
 * field of DecorationDownloadService. It then starts this service with the model and a
 * "startDownload" flag. onStartCommand asks ThemeController to check the model's version; when the
 * check returns 4 it answers START_STICKY without passing the intent to the superclass, and
 * otherwise the superclass handles it. When a download finishes, onDownloadComplete switches the
 * skin, and the switch callback saves a SkinPackageConfigModel built from the same model.
 */
package com.oblatia.youzijie.service;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.skin.DecorationDownloadService;
import com.oblatia.app.common.skin.DecorationModel;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.controller.ThemeController;
import com.oblatia.youzijie.data.SkinPackageConfigModel;

import java.io.File;

import javax.inject.Inject;

/**
 * 皮肤切换服务
 *
 */
public class ThemeService extends SkinDownloadService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Inject
    ThemeController themeController;

    @Override
    protected void onDownloadStatus(DecorationModel mModel, int status, boolean showProgress) {

    }

    public static void startDownloadService(Context context, SkinModel model, OnNotifationListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, model, listener}, null, changeQuickRedirect, true, 4884)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, model, listener}, null, changeQuickRedirect, true, 4884);
            return;
        }
        prepareDownload(context, model, "startDownload", listener);
        // Kept in a static field so the listener outlives this call; a later call overwrites it.
        DecorationDownloadService.notifyListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, ThemeService.class);
        // onStartCommand reads this back under the same "model" key as a Serializable
        // DecorationModel.
        intent.putExtra("model", model);
        intent.putExtra("flag", "startDownload");
        context.startService(intent);
    }
    @Override
    public void onCreate() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4885)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4885);
            return;
        }
        super.onCreate();
        PSDagger.getInstance().inject(this);// 依赖注入
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4886)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4886)).intValue();
        }
        // A null intent, which Android delivers when restarting a sticky service, skips the
        // version check and goes straight to the superclass.
        if (intent != null) {
            DecorationModel model = (DecorationModel) intent.getSerializableExtra("model");
            // When the check returns 4, handling ends here and the superclass never receives this
            // intent.
            if (themeController.checkSkinVersion(model) == 4) {
                return START_STICKY;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onDownloadComplete(File file, final DecorationModel decorationModel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{file, decorationModel}, this, changeQuickRedirect, false, 4887)) {
            PatchProxy.accessDispatchVoid(new Object[]{file, decorationModel}, this, changeQuickRedirect, false, 4887);
            return;
        }
        // The cast to SkinModel relies on downloads started through startDownloadService, which
        // always send a SkinModel.
        ThemeController.getInstance().switchSkin(this, (SkinModel) decorationModel, new OnNotifationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNotify(Object object) {
                // The test is inverted compared with the other methods: the normal path runs when
                // no patch applies, and patch dispatch comes after it.
                if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4883)) {
                    // decorationModel is final so this anonymous listener can capture it; the
                    // callback's own argument is not used.
                    SkinPackageConfigModel model = new SkinPackageConfigModel((SkinModel) decorationModel);
                    themeController.saveThemeConfig(model);
                    return;
                }
                PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4883);
            }
        });
    }
}
