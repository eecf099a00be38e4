/*
 * Supplies Robust with a single local patch and stages it before loading. fetchPatchList builds
 * one Patch pointing into the robust folder under the files directory. verifyPatch sets a temp
 * path in a robust folder under the cache directory and fills it through copyFile, while
 * ensurePatchExist accepts the patch unchecked. Each method first offers the call to the static
 * changeQuickRedirect, which returns its own result in place of the body when it accepts.
 */
package com.oblatia.youzijie.patch;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImp extends PatchManipulate {
    /**
     * Shared by all instances; while it is null, every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The unqualified PatchProxy below is the same-package helper, not
     * com.meituan.robust.PatchProxy, so the local path is built from its getPatchDirPath, which
     * already ends in a separator.
     */
    @Override
    protected List<Patch> fetchPatchList(Context context) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4767)) {
            return (List) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4767);
        }
        Patch patch = new Patch();
        patch.setName("123");
        // the patch is read from the robust folder in the files directory
        patch.setLocalPath(PatchProxy.getPatchDirPath(context) + "patch");
        patch.setPatchesInfoImplClassFullName("com.meituan.robust.patch.PatchesInfoImpl");
        // Raw list with exactly one entry, so the loader sees only this patch.
        ArrayList arrayList = new ArrayList();
        arrayList.add(patch);

        return arrayList;
    }


    /**
     * Returns true without looking at the file; a missing source surfaces later, when copyFile
     * throws inside verifyPatch.
     */
    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return true;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context, patch}, this, changeQuickRedirect, false, 4768)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context, patch}, this, changeQuickRedirect, false, 4768)).booleanValue();
        } else {
            //copy Patch file to local path
            patch.setTempPath(context.getCacheDir() + File.separator + "robust" + File.separator + "patch");
            try {
                // Any failure here, including copyFile's missing-source RuntimeException, is
                // rethrown as a RuntimeException naming the temp path, so this method never
                // returns false.
                copyFile(patch.getLocalPath(), patch.getTempPath());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
            }

            return true;
        }
    }

    /**
     * Copies in 1024-byte chunks, creating the target's parent directories and overwriting an
     * existing target; the nested finally blocks close the input even when opening the output
     * fails.
     */
    public void copyFile(String sourcePath, String targetPath) throws IOException {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{sourcePath, targetPath}, this, changeQuickRedirect, false, 4769)) {
            com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{sourcePath, targetPath}, this, changeQuickRedirect, false, 4769);
            return;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }

        File targetFile = new File(targetPath);
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        InputStream input = new FileInputStream(sourceFile);
        try {
            OutputStream output = new FileOutputStream(targetFile);
            try {
                byte[] buf = new byte[1024];
                int bytesRead;
                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

}
