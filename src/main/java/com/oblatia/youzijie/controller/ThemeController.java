/*
 * Applies app skins and checks them against the stored skin package config. switchSkin runs on a
 * task from submitTask: it makes sure the skin file exists, copying it when needed, resets
 * SkinEngine and saves the skin's names through BeanManager. It then reports success to the
 * listener and posts a SkinSwitchEvent. checkSkinVersion compares a decoration model with the
 * config from ThemeManager; on a mismatch it resets the saved skin names to "none" and posts the
 * same event. saveThemeConfig hands a new config to ThemeManager.
 */
package com.oblatia.youzijie.controller;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.SkinSwitchEvent;
import com.oblatia.app.common.skin.DecorationModel;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.app.common.skin.SkinUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.controller.PsController;
import com.oblatia.youzijie.data.SkinPackageConfigModel;
import com.oblatia.youzijie.manager.ThemeManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import javax.inject.Inject;

/**
 * 皮肤主题Controller
 */
public class ThemeController extends PsController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled lazily by getInstance, which uses plain new without any lock; no injection runs on
     * that object, so themeManager is set only on controllers built by the inject adapter.
     */
    private static ThemeController instance = null;

    public static ThemeController getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 4688)) {
            return (ThemeController) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 4688);
        }
        if (instance == null) {
            instance = new ThemeController();
        }
        return instance;
    }


    @Inject
    ThemeManager themeManager;

    @Inject
    public ThemeController() {

    }

    /**
     * Returns 4 when the stored config names the model's package with a version at least the
     * model's, else 0. No config gives 0 with no side effects. With the same package, config
     * version 3 and model version 2, it returns 4. With config version 1 and model version 2, it
     * returns 0 after the reset below. The model must be a SkinModel because of the cast, and the
     * config's package name must not be null.
     */
    public int checkSkinVersion(DecorationModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 4689)) {
            return (int) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 4689);
        }
        SkinPackageConfigModel config = themeManager.getSkinConfig();
        if (config == null) {
            return 0;
        } else if (config.getPackage_name().equals(((SkinModel) model).skinPackageName) && config.getVersion() >= model.version) {
            return 4;
        } else {
            // On a mismatch the saved skin apk and package names become "none", the extend
            // operation runs with the fixed code shown, and a SkinSwitchEvent is posted so
            // subscribers reload.
            BeanManager.getInstance().saveSkinApkName(PSApplication.getAppContext(), "none");
            BeanManager.getInstance().saveSkinPackageName(PSApplication.getAppContext(), "none");
            ExtendOperationController.getInstance().execute(-1060003, 0);
            EventBus.getDefault().post(new SkinSwitchEvent());
        }
        return 0;
    }

    /**
     * Returns at once; the work runs in the submitted task. If the file is absent and the copy
     * fails, nothing is saved, the listener is not called and no event is posted.
     */
    public void switchSkin(final Context context, final SkinModel model, final OnNotifationListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, model, listener}, this, changeQuickRedirect, false, 4690)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, model, listener}, this, changeQuickRedirect, false, 4690);
            return;
        }

        submitTask("copy-file-use-theme", new Runnable() {

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4687)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4687);
                } else {
                    boolean isCopyOk = false;
                    // Type 0 skins use no skin file, so they count as ready; other types need the
                    // file in the skin directory and copy it there only when it is missing.
                    if (model.skin_type == 0) {
                        isCopyOk = true;
                    } else if (SkinUtil.getInstance().isSkinFileExists(context, model.getFileName())) {
                        isCopyOk = true;
                    } else {
                        // The copy target is the skin directory path plus "/" plus the model's
                        // file name.
                        isCopyOk = SkinUtil.getInstance().copySkinFile(context.getApplicationContext(), new File(SkinUtil.getInstance().getSkinDirPath(context.getApplicationContext()) + "/" + model.getFileName()), model.getFileName());
                    }
                    if (isCopyOk) {
                        SkinEngine.getInstance().reset();
                        // For type 0 the apk and package names are set to "none" and only the skin
                        // name is stored; other types store the model's file and package names.
                        if (model.skin_type == 0) {
                            BeanManager.getInstance().saveSkinApkName(context, "none");
                            BeanManager.getInstance().saveSkinPackageName(context, "none");
                            BeanManager.getInstance().saveSkinName(context, model.skinName);
                        } else {
                            BeanManager.getInstance().saveSkinApkName(context, model.getFileName());
                            BeanManager.getInstance().saveSkinPackageName(context, model.skinPackageName);
                            BeanManager.getInstance().saveSkinName(context, model.skinName);
                        }
                        if (listener != null) {
                            listener.onNotify(true);
                        } else {
                            ToastUtils.show(context.getApplicationContext(), "切换失败");
                        }
                        // Posted after the names are saved, so subscribers read the new skin.
                        EventBus.getDefault().post(new SkinSwitchEvent());
                    }
                }
            }
        });
    }

    /**
     * Delegates to themeManager, so it needs an injected controller.
     */
    public void saveThemeConfig(SkinPackageConfigModel config) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 4691)) {
            PatchProxy.accessDispatchVoid(new Object[]{config}, this, changeQuickRedirect, false, 4691);
        } else {
            themeManager.saveSkinConfig(config);
        }
    }
}
