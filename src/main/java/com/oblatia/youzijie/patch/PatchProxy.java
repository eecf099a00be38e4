/*
 * Decides whether to download a Robust patch, keeps a per-patch validity flag in
 * SharedPreferences, and starts the Robust executor on the stored file. handlePatchInfo is the
 * entry point: a patch counts as valid only if its flag is set and files dir/robust/patch.jar
 * exists. Otherwise it downloads through DLManager into the robust directory, renames the result
 * to patch.jar, marks the flag and only then executes. Every method can be redirected through the
 * static changeQuickRedirect via the library class of the same simple name, which is why that
 * class is always written fully qualified.
 */
package com.oblatia.youzijie.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;
import com.oblatia.framework.biz.patch.PatchInfo;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class PatchProxy {
    /**
     * Redirect slot for these static methods; the library calls below pass null as the target
     * because there is no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PatchProxy";
    /**
     * Each patch name gets its own preferences file, e.g. patchName "v2" gives the file
     * _sp_patch_valid_v2.
     */
    private static final String SP_PATCH_VALID_PREFIX = "_sp_patch_valid_"; // 保存版本有效性本地Sp标识前缀

    /**
     * 判断某版本补丁是否有效
     *
     * @param patchName 补丁名称，用作Sp文件名
     * @param key       Sp中的标记key
     */
    public static boolean isPatchValid(Context context, String patchName, String key) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context, patchName, key}, null, changeQuickRedirect, true, 4775)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context, patchName, key}, null, changeQuickRedirect, true, 4775)).booleanValue();
        }
        // An empty name or key counts as invalid, so handlePatchInfo will download again.
        if (StringUtils.isEmpty(patchName) || StringUtils.isEmpty(key)) {
            return false;
        }
        // A key that was never written reads as the default false.
        return getPatchPreferences(context, patchName).getBoolean(toPreferenceKey(key), false);
    }

    /**
     * Identity mapping: the stored key is exactly the caller's key, so isPatchValid and
     * markPatchValid agree as long as both go through here.
     */
    public static String toPreferenceKey(String key) {
        return key;
    }


    public static SharedPreferences getPatchPreferences(Context context, String patchName) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context, patchName}, null, changeQuickRedirect, true, 4776)) {
            return (SharedPreferences) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context, patchName}, null, changeQuickRedirect, true, 4776);
        }
        // Private preferences file; reads and writes for one patch name share this same file.
        return context.getSharedPreferences(SP_PATCH_VALID_PREFIX + patchName, Context.MODE_PRIVATE);
    }

    /**
     * 标记某版本补丁有效
     */
    public static void markPatchValid(Context context, String patchName, String key) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context, patchName, key}, null, changeQuickRedirect, true, 4777)) {
            com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{context, patchName, key}, null, changeQuickRedirect, true, 4777);
            return;
        }
        SharedPreferences prefs = getPatchPreferences(context, patchName);
        // commit writes synchronously, so the flag is persisted before handlePatchInfo moves on to
        // executePatch.
        prefs.edit().putBoolean(toPreferenceKey(key), true).commit();
    }


    /**
     * 下载补丁,下载到文件目录的robust文件夹中
     */
    private static File downloadPatch(Context context, String downloadUrl) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context, downloadUrl}, null, changeQuickRedirect, true, 4778)) {
            return (File) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context, downloadUrl}, null, changeQuickRedirect, true, 4778);
        }
        // Returns null, not an exception, for an empty URL, a failed download or a failed rename;
        // callers check only for null.
        if (StringUtils.isEmpty(downloadUrl)) {
            return null;
        }
        // The file first lands in the robust directory under the name the download gives it, and
        // is then moved to the fixed patch.jar name.
        File file = DLManager.getInstance(context).download(downloadUrl, PatchProxy.getPatchDirPath(context), true);
        if (file == null) {
            //download failed
            LogUtils.debug(TAG, "下载热补丁失败");
            return null;
        } else {
            //renameTo成功，才是成功的结果，否则为错误结果
            File targetFile = new File(PatchProxy.getPatchFilePath(context));
            // If renameTo fails, the downloaded file stays under its downloaded name and null is
            // returned, so the patch is never marked valid.
            if (file.renameTo(targetFile)) {
                LogUtils.debug(TAG, "热补丁下载成功");
                return targetFile;
            }
        }
        return null;
    }

    /**
     * 执行补丁，安装补丁到内存中
     */
    private static void executePatch(final Context context) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4779)) {
            com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 4779);
            return;
        }
        // The executor receives the application context rather than the caller's context;
        // PatchManipulateImp supplies the patch list and the staging copy.
        PatchExecutor patchExecutor = new PatchExecutor(context.getApplicationContext(), new PatchManipulateImp(), new RobustCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPatchListFetched(boolean patchListResult, boolean isNet) {
                if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{new Boolean(patchListResult), new Boolean(isNet)}, this, changeQuickRedirect, false, 4770)) {
                    com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{new Boolean(patchListResult), new Boolean(isNet)}, this, changeQuickRedirect, false, 4770);
                    return;
                }
                // These callbacks only print to standard output; results and the patch object are
                // not inspected, so a failed apply changes no state here.
                System.out.println(" robust arrived in onPatchListFetched");
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{new Boolean(result), new Boolean(isNet), patch}, this, changeQuickRedirect, false, 4771)) {
                    com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{new Boolean(result), new Boolean(isNet), patch}, this, changeQuickRedirect, false, 4771);
                    return;
                }
                System.out.println(" robust arrived in onPatchFetched");
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{new Boolean(result), patch}, this, changeQuickRedirect, false, 4772)) {
                    com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{new Boolean(result), patch}, this, changeQuickRedirect, false, 4772);
                    return;
                }
                System.out.println(" robust arrived in onPatchApplied ");
            }

            @Override
            public void logNotify(String log, String where) {
                if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{log, where}, this, changeQuickRedirect, false, 4773)) {
                    com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{log, where}, this, changeQuickRedirect, false, 4773);
                    return;
                }
                System.out.println(" robust arrived in logNotify " + where);
            }

            @Override
            public void exceptionNotify(Throwable throwable, String where) {
                if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{throwable, where}, this, changeQuickRedirect, false, 4774)) {
                    com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{throwable, where}, this, changeQuickRedirect, false, 4774);
                    return;
                }
                // The only callback that prints a stack trace; it does not rethrow.
                throwable.printStackTrace();
                System.out.println(" robust arrived in exceptionNotify " + where);
            }
        });

        patchExecutor.start();
    }

    public static void handlePatchInfo(Context context, PatchInfo patchInfo) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context, patchInfo}, null, changeQuickRedirect, true, 4780)) {
            com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{context, patchInfo}, null, changeQuickRedirect, true, 4780);
            return;
        }
        // A null info does nothing: no download and no execution of an existing patch.
        if (patchInfo == null) {
            return;
        }

        //补丁是否需要下载,当本地版本没有记录或补丁文件不存在的时候，需要重新下载
        boolean isPatchValid = PatchProxy.isPatchValid(context, patchInfo.patchName, patchInfo.key)
                && new File(PatchProxy.getPatchFilePath(context)).exists();
        // Both checks matter: a set flag with a missing patch.jar still forces a download, for
        // instance after clearPatch, which removes files but leaves the flag.
        LogUtils.log(TAG, " 是否需要下载补丁: " + (!isPatchValid));
        if (!isPatchValid) {
            //本地没有记录，需要下载补丁
            File file = PatchProxy.downloadPatch(context, patchInfo.downloadUrl);
            // On download failure nothing runs, not even a previously valid patch; the flag is set
            // only once the file is in place.
            if (file != null) {
                LogUtils.log(TAG, "下载补丁成功:" + file.getAbsolutePath());
                //下载补丁文件成功
                PatchProxy.markPatchValid(context, patchInfo.patchName, patchInfo.key);
                executePatch(context);
            }
        } else {
            //已有有效补丁，不再需要下载
            executePatch(context);
        }
    }

    /**
     * 清除补丁，全部文件
     */
    public static void clearPatch(Context context) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4781)) {
            com.meituan.robust.PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 4781);
            return;
        }
        LogUtils.log(TAG, "clearPatch");
        // Deletes only direct children; a child that is a non-empty directory stays, and then the
        // parent delete does not succeed either, since delete results are ignored. The validity
        // flags in SharedPreferences are not touched.
        String parentPath = getPatchDirPath(context);
        File parentDir = new File(parentPath);
        if (parentDir.exists()) {
            // a directory can only be deleted once it is empty
            File[] children = parentDir.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            parentDir.delete();
        }
    }

    /**
     * 获取补丁文件路径
     */
    public static String getPatchFilePath(Context context) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4782)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4782);
        }
        // The one fixed file that downloadPatch renames to and handlePatchInfo checks for.
        return context.getFilesDir() + File.separator + "robust" + File.separator + "patch.jar";
    }

    public static String getPatchDirPath(Context context) {
        if (changeQuickRedirect != null && com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4783)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4783);
        }
        // Ends with a separator, so callers can append a file name directly, as PatchManipulateImp
        // does with "patch".
        return context.getFilesDir() + File.separator + "robust" + File.separator;
    }
}
