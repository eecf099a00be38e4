/*
 * Replacement for the Robust hot-patch library (outside code that no registry serves), written for this
 * project from its callers: a thread that takes the app's patch list, checks each patch through the
 * app's PatchManipulate, loads its classes and installs each redirect in the static
 * ChangeQuickRedirect field of the class it patches.
 */
package com.meituan.robust;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import dalvik.system.DexClassLoader;

public class PatchExecutor extends Thread {
    private final Context context;
    private final PatchManipulate patchManipulate;
    private final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        List<Patch> patches;
        try {
            patches = patchManipulate.fetchPatchList(context);
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "fetchPatchList");
            robustCallBack.onPatchListFetched(false, false);
            return;
        }
        robustCallBack.onPatchListFetched(patches != null, false);
        if (patches == null) {
            return;
        }
        for (Patch patch : patches) {
            try {
                boolean exists = patchManipulate.ensurePatchExist(patch);
                robustCallBack.onPatchFetched(exists, false, patch);
                robustCallBack.onPatchApplied(exists && patchManipulate.verifyPatch(context, patch) && apply(patch), patch);
            } catch (Throwable t) {
                robustCallBack.exceptionNotify(t, "apply " + patch.getName());
                robustCallBack.onPatchApplied(false, patch);
            }
        }
    }

    private boolean apply(Patch patch) throws Exception {
        ClassLoader appLoader = getClass().getClassLoader();
        String path = patch.getTempPath() != null ? patch.getTempPath() : patch.getLocalPath();
        ClassLoader patchLoader = new DexClassLoader(path, context.getCacheDir().getAbsolutePath(), null, appLoader);
        PatchesInfo info = (PatchesInfo) patchLoader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
        boolean installed = false;
        for (Map.Entry<String, String> entry : info.getPatchedClasses().entrySet()) {
            Class<?> patched = appLoader.loadClass(entry.getKey());
            Object redirect = patchLoader.loadClass(entry.getValue()).newInstance();
            for (Field field : patched.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == ChangeQuickRedirect.class) {
                    field.setAccessible(true);
                    field.set(null, redirect);
                    installed = true;
                    robustCallBack.logNotify("redirect installed in " + entry.getKey(), "apply");
                }
            }
        }
        return installed;
    }
}
