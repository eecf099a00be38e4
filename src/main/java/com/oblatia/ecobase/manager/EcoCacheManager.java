/*
 * Caches two models on local storage through FileUtils object serialization: the TAE tips model
 * under one file name and the sign/check data model under another. A nested holder class creates
 * the single instance on the first getInstance call. The load methods return null when reading
 * fails or the stored object has another type. The save methods skip null models and print any
 * failure instead of throwing, so callers must handle a null result from load.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.sdk.core.FileUtils;

public class EcoCacheManager {
    /**
     * When non-null and PatchProxy supports the method, each guarded method forwards its call
     * through PatchProxy and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EcoCacheManager() {
    }

    public static EcoCacheManager getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3570)) {
            return (EcoCacheManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3570);
        }
        // Holder-class idiom: the JVM initializes SingleEcoCacheManager, and so creates the
        // instance, only on first access.
        return SingleEcoCacheManager.instance;
    }

    public TaeTipsModel loadTaeTips(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3571)) {
            return (TaeTipsModel) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3571);
        }
        TaeTipsModel tipsModel = null;
        try {
            Object object = FileUtils.readObject(context, "tae_tips_cache_file");
            // A stored object of another type throws ClassCastException here. It is caught, so
            // null is returned.
            tipsModel = (TaeTipsModel) object;

        } catch(Exception e) {
            e.printStackTrace();
        }

        return tipsModel;
    }

    public void saveTaeTips(Context context, TaeTipsModel tipsModel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, tipsModel}, this, changeQuickRedirect, false, 3572)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, tipsModel}, this, changeQuickRedirect, false, 3572);
            return;
        }

        // A null model is not written, so an existing cache file is left as it was.
        if (tipsModel != null) {
            try {
                FileUtils.saveObject(context, tipsModel, "tae_tips_cache_file");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CheckDataModel loadSignData(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3573)) {
            return (CheckDataModel) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3573);
        }
        CheckDataModel checkDataModel = null;
        try {
            Object object = FileUtils.readObject(context, "eco_sign_cache_file");
            // Same failure rule as loadTaeTips: a read error or a type mismatch gives null.
            checkDataModel = (CheckDataModel) object;

        } catch(Exception e) {
            e.printStackTrace();
        }

        return checkDataModel;
    }

    public void saveSignData(Context context, CheckDataModel dataModel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, dataModel}, this, changeQuickRedirect, false, 3574)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, dataModel}, this, changeQuickRedirect, false, 3574);
            return;
        }
        // Null data is skipped here too, keeping the previous sign cache.
        if (dataModel != null) {
            try {
                FileUtils.saveObject(context, dataModel, "eco_sign_cache_file");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class SingleEcoCacheManager {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static EcoCacheManager instance = new EcoCacheManager();
    }
}
