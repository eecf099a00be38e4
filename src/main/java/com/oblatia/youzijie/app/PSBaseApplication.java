/*
 * Prepares a process before and after the application object is created. On API levels below 21
 * outside a ":mini" process, attachBaseContext may start PSLoadResActivity and block until that
 * activity writes a marker file named after the SHA-1 of classes2.dex, then installs MultiDex
 * itself. onCreate sets up crash recording and, through a ConfigSwitch, the HTTP, file-store and
 * image-loader libraries. The marker file is the state shared with PSLoadResActivity:
 * needsDexInstall reads it and createDexMarker writes it. Subclasses must override shouldSkipInit,
 * because initLibraries calls it.
 */
package com.oblatia.youzijie.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.imageloader.EcoImageLoaderInterceptor;
import com.oblatia.framework.biz.http.DefaultInterceptor;
import com.oblatia.framework.biz.ui.ConfigSwitch;
import com.oblatia.framework.biz.util.AnonymityUtil;
import com.oblatia.framework.biz.util.CrashManager;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.BaseApplication;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PSBaseApplication extends BaseApplication{
    /**
     * Stored in onCreate, so getApplication returns null before that.
     */
    private static Application application;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtils.debug(logTag, "Application attachBaseContext ");
        // The dex wait and MultiDex install only happen below API 21, and never in a ":mini"
        // process.
        if (!isMiniProcess()&&Build.VERSION.SDK_INT < 21
                ) {
            // 创建辅助dex installer,并准备等待
            // 按 dex2 的 sha1 判断是否需要启动
            if ((needsDexInstall(base)) && isAppTaskRunning(base)) {
                // The wait only happens when no marker exists and this app's task is on top; if
                // either check fails, control goes straight to MultiDex.install below.
                launchAndWait(base, createLoadResIntent());
            }
            // install multidex
            MultiDex.install(this);
        }
    }
    static final String logTag = "loadDex";
    @Override
    public void onCreate() {
        super.onCreate();
        application=this;
        if (!isMiniProcess()) {
            //统一crash入库
            CrashManager.getInstance().init(getBaseContext());
            initLibraries();
        }
    }
    public static Application getApplication(){
        return application;
    }

    protected void initLibraries() {
        initConfigSwitch();
        // Index 0 gates HTTP, 1 the file store and 2 the image loader; QuavolixDilutions.init runs
        // whatever the switches say.
        if (configSwitch.isEnabled(0)) {
            // shouldSkipInit is called here, so a subclass that does not override it throws during
            // onCreate.
            HttpHelper.init(this, shouldSkipInit(), "utf-8");
            HttpHelper.addInterceptor(new DefaultInterceptor(this));
        }

        if (configSwitch.isEnabled(1)) {
            FileStoreProxy.init(this);
        }
        if (configSwitch.isEnabled(2)) {
            ImageLoader.init(application, false);
            ImageLoader.getInstance().setHttpInterceptor(EcoImageLoaderInterceptor.builder().setContext(application).build());
        }
        QuavolixDilutions.init(application);
    }

    protected ConfigSwitch configSwitch;

    //初始化业务开关，mini 进程关闭各开关
    protected void initConfigSwitch() {
        // Six switch slots; in a ":mini" process indices 0 to 4 are turned off and index 5 keeps
        // its default.
        configSwitch = new ConfigSwitch(6);
        if (isMiniProcess()) {
            configSwitch.setEnabled(0, false);
            configSwitch.setEnabled(1, false);
            configSwitch.setEnabled(2, false);
            configSwitch.setEnabled(3, false);
            configSwitch.setEnabled(4, false);
        }
    }

    protected boolean isMiniProcess() {
        String pName = getProcessName(this);
        // Matches any process name containing ":mini", e.g. "app:mini".
        if (StringUtils.contains(pName, ":mini")) {
            LogUtils.debug(logTag, ":mini start!");
            return true;
        } else
            return false;
    }

    /**
     * Returns {@code true} if we need to install optimized secondary dex files.
     */
    protected boolean needsDexInstall(Context context) {
        // True means no marker exists for the current classes2.dex hash; a different dex hash
        // gives a different file name, so it needs its own marker.
        return !getDexMarkerFile(context).exists();
    }

    @NonNull
    private static File getDexMarkerFile(Context context) {
        String dex2Sha1 = getDexSha1(context);
        // Uri.encode percent-encodes characters such as '/' (as %2F), so the hash becomes a single
        // file name directly under filesDir.
        String encode = Uri.encode(dex2Sha1);
        LogUtils.debug(logTag, "dex2-sha1 " + encode);
        File file = new File(context.getFilesDir() + "/" + encode);
        LogUtils.debug(logTag, "need file exist?" + file.exists());
        return file;
    }

    private boolean isAppTaskRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the topmost task is read. The result is true only if that task's top activity
            // belongs to this package; it is false otherwise or on any exception.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if ((tasks != null) && !tasks.isEmpty()) {
                PackageInfo info = PackageUtil.getPackageInfo(context);
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
                ComponentName componentName = taskInfo.topActivity;
                return StringUtils.isEqual(componentName.getPackageName(), info.packageName);
            }
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
        return false;
    }

    private static String getDexSha1(Context context) {
        return AnonymityUtil.getMFEntrySHA1(context, "classes2.dex");
    }

    public static void createDexMarker(Context context) {
        File mark = getDexMarkerFile(context);
        if (!mark.exists()) {
            try {
                mark.createNewFile();
                LogUtils.debug(logTag, "create file");
            } catch (IOException e) {
                LogUtils.error(logTag, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Finds the current process by matching its pid in the running-process list; returns null when
     * nothing matches or the lookup throws.
     */
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 默认一个空的activity 主要是为了加载res
     *
     * @return 需要展示的intent
     */
    protected Intent createLoadResIntent() {
        Intent loadActivityIntent = new Intent(getBaseContext(), PSLoadResActivity.class);
        // NEW_TASK is required because the activity is started from a non-activity context.
        loadActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return loadActivityIntent;
    }

    public void launchAndWait(Context context, final Intent i) {
        if (i == null) {
            return;
        }
        context.startActivity(i);
        long startTime = System.currentTimeMillis();
        // 在前台起来以后再进行dex2合并
        if (android.os.Build.VERSION.SDK_INT < 12)
            ;
        // Polls the marker every 200 ms and gives up after 30 s (about 150 polls), returning
        // without it; an interrupt is only printed and the loop continues.
        while (needsDexInstall(context)) {
            try {
                long period = System.currentTimeMillis() - startTime;
                LogUtils.debug(logTag, "wait ms :" + period);
                if (period < 30 * 1000) {
                    Thread.sleep(200);
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 需要子类实现
     */
    public boolean shouldSkipInit() {
        // Always throws, so every subclass that reaches initLibraries must override it.
        throw new RuntimeException("need  override!");
    }
}
