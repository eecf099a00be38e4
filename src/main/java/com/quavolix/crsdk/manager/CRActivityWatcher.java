/*
 * Listens to activity lifecycle callbacks to drive ad behaviour across the app. While BeanManager
 * reports back-to-main mode, the first activity created is remembered by simple class name. When
 * that same activity finishes, UtilEventDispatcher.backToMain is called and the name is cleared so
 * the next one can be recorded. On resume it posts a CommunityBannerVisibleEvent for the current
 * activity, on pause it stops video playback, and activity results are forwarded to CRController.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.event.CommunityBannerVisibleEvent;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.WatchParam;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class CRActivityWatcher extends ActivityWatcher {

    private static final String TAG = "CRActivityWatcher";
    private String strTempClassName = "";


    @Override
    public void onCreate(WatchParam param) {
        // Only the first create while the name is empty is recorded; later creates are ignored
        // until onFinish clears the name.
        if (BeanManager.getInstance().isBackToMain()) {
            //该正开启的Activity 类名仅被记录一次
            if (StringUtils.isNull(strTempClassName)) {
                strTempClassName = getSimpleClassName(param);
                LogUtils.debug(TAG, "-->onCreate :" + strTempClassName);
            }
        }
    }

    /**
     * Lifecycle callbacks carry the activity as a WeakReference in args[0]. An empty string is
     * returned if the activity has been collected or the cast fails.
     */
    private String getSimpleClassName(WatchParam param) {
        try {
            WeakReference<Activity> wr = (WeakReference<Activity>) param.args[0];
            if (wr.get() != null) {
                return wr.get().getClass().getSimpleName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onStart(WatchParam param) {
    }

    @Override
    public void onResume(WatchParam param) {
        try {
            LogUtils.debug(TAG, "-->onResume");
            WeakReference<Activity> wr = (WeakReference<Activity>) param.args[0];
            if (wr.get() != null) {
                final String currentActivityName = wr.get().getClass().getSimpleName();
                LogUtils.debug(TAG, "-->onResume--currentActivityName:" + currentActivityName);
                if (CRController.getInstance().getGlobalConfig() != null && !StringUtils.isEmpty(CRController.getInstance().getGlobalConfig().getCommunityBannerType())) {
                    // Banner type 1 or lower shows the banner only on activities whose name
                    // contains SeeyouActivity, and type 2 only on those containing MainActivity.
                    // Other types post no event. For example, type "2" posts true on MainActivity
                    // and false on any other activity.
                    if (StringUtils.toInt(CRController.getInstance().getGlobalConfig().getCommunityBannerType()) <= 1) {
                        if (!currentActivityName.contains("SeeyouActivity")) {
                            EventBus.getDefault().post(new CommunityBannerVisibleEvent(false));
                        } else {
                            EventBus.getDefault().post(new CommunityBannerVisibleEvent(true));
                        }
                    } else if (StringUtils.toInt(CRController.getInstance().getGlobalConfig().getCommunityBannerType()) == 2) {
                        if (!currentActivityName.contains("MainActivity")) {
                            EventBus.getDefault().post(new CommunityBannerVisibleEvent(false));
                        } else {
                            EventBus.getDefault().post(new CommunityBannerVisibleEvent(true));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(WatchParam param) {
        // Stops the shared media playback whenever any activity pauses.
        JCMediaManager.stopPlayback();
    }

    @Override
    public void onStop(WatchParam param) {
        try {
            LogUtils.debug(TAG, "-->onStop--currentActivityName:" + getSimpleClassName(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy(WatchParam param) {
    }

    @Override
    public void onRestart(WatchParam param) {
    }

    @Override
    public void onFinish(WatchParam param) {

        final String currentActivityName = getSimpleClassName(param);
        LogUtils.debug(TAG, "-->onFinish:" + currentActivityName + "-->strTempClassName:" + strTempClassName);
        if (BeanManager.getInstance().isBackToMain()) {
            // Only the activity recorded in onCreate triggers backToMain. The name is cleared even
            // if its reference has already been collected.
            if (!StringUtils.isNull(strTempClassName) && strTempClassName.equals(currentActivityName)) {
                WeakReference<Activity> wr = (WeakReference<Activity>) param.args[0];
                if (wr.get() != null) {
                    UtilEventDispatcher.getInstance().backToMain(wr.get());
                }
                // 将此时的Activity名字清空
                this.strTempClassName = "";
            }
        }
    }

    @Override
    public boolean onActivityResult(WatchParam param) {
        try {
            LogUtils.debug(TAG, "-->onActivityResult start");
            Object[] args = param.args;
            // Here args[0] is itself an array whose first element holds the WeakReference,
            // followed by request code, result code and data. The method returns true even when
            // unpacking or forwarding throws.
            Activity activity = ((WeakReference<Activity>) ((Object[]) args[0])[0]).get();
            int requestCode = (int) args[1];
            int resultCode = (int) args[2];
            Intent data = (Intent) args[3];

            CRController.getInstance().onActivityResult(requestCode, resultCode, data, activity);
            LogUtils.debug(TAG, "-->onActivityResult ok");
        } catch (Exception e) {

            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(WatchParam param) {
    }

    @Override
    public void onScreenOff() {
    }
}
