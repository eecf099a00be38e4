/*
 * Shows a full-screen, title-less loading screen while a background task installs MultiDex. The
 * task then writes the dex marker file that PSBaseApplication.launchAndWait polls for, and the
 * activity closes and exits the process.
 */
package com.oblatia.youzijie.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.youzijie.R;

public class PSLoadResActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(PSBaseApplication.logTag, "LoadResActivity onCreate");
        // 设置无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.layout_load);
        new LoadDexTask().execute();
    }

    class LoadDexTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                LogUtils.debug(PSBaseApplication.logTag, "install start");
                MultiDex.install(getApplication());
                LogUtils.debug(PSBaseApplication.logTag, "install finish");
                // Reached only if MultiDex.install returns normally; if it throws, no marker is
                // written and the waiting side gives up after its 30 s limit.
                PSBaseApplication.createDexMarker(getApplication());
            } catch (Exception e) {
                LogUtils.error(PSBaseApplication.logTag, e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            LogUtils.debug(PSBaseApplication.logTag, "get install finish");
            finish();
            // Ends the whole process after finishing, not only this activity.
            System.exit(0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT > 4)
            overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {
    }
}
