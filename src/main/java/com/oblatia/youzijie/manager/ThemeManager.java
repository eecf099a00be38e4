/*
 * Keeps the current skin package config in local storage through the inherited baseDAO, with save,
 * clear and read operations. Saving removes every stored config first, so only the last saved
 * model is kept. Each method runs an installed Robust patch instead of its own body when one
 * exists.
 */
package com.oblatia.youzijie.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.data.SkinPackageConfigModel;

import javax.inject.Inject;

public class ThemeManager extends PsManager {
    //热修复补丁重定向
    public static ChangeQuickRedirect changeQuickRedirect;

    @Inject
    public ThemeManager() {
    }

    public void saveSkinConfig(SkinPackageConfigModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 4736)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 4736);
        } else {
            // Deleting first makes a save replace rather than add, so getSkinConfig's queryFirst
            // returns this model.
            baseDAO.deleteAll(SkinPackageConfigModel.class);
            baseDAO.insert(model);
        }
    }

    public void clearSkinConfig() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4737)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4737);
        } else {
            // After this call, getSkinConfig finds no stored row.
            baseDAO.deleteAll(SkinPackageConfigModel.class);
        }
    }

    public SkinPackageConfigModel getSkinConfig() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4738)) {
            return (SkinPackageConfigModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4738);
        } else {
            return baseDAO.queryFirst(SkinPackageConfigModel.class);
        }
    }
}
