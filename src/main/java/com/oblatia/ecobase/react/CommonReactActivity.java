/*
 * General-purpose React Native screen whose bundle, module, title and source id all come from the
 * launching intent's extras. readIntent fills those fields during BaseReactActivity.onCreate, and
 * the bundle hooks then turn bundleName into a file under the app's files directory or into an
 * asset path. While the screen is alive it marks a statistics context derived from the source id.
 * It also listens on EventBus for payment results, rebroadcasting each one locally and reporting
 * the ones aimed at this module.
 */
package com.oblatia.ecobase.react;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ecotae.EcoTaeOrderLogMapUtil;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.biz.ui.webview.AliTaeActivityLiftcycleListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 通用的rn展示Activity
 */
public class CommonReactActivity extends BaseReactActivity {

    public static ChangeQuickRedirect changeRedirect3;
    private String moduleName;
    private String bundleName;
    private String title;
    private String sourceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeRedirect3 != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect3, false, 3709)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeRedirect3, false, 3709);
            return;
        }
        // super.onCreate must run first, because it calls readIntent, which sets title and
        // sourceId, and it creates titleBar.
        super.onCreate(savedInstanceState);
        titleBar.setTitle(title);
        // The context is EcoStringUtils.padNumber of sourceId at width 3, followed by "000000".
        // onDestroy passes the same padNumber result to popIfMatch, so the two calls stay paired.
        EcoStatisticsManager.getInstance().flushContext(EcoStringUtils.padNumber(Integer.valueOf(sourceId), 3) + "000000");
    }

    @Override
    protected void onResume() {
        if (changeRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeRedirect3, false, 3710)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect3, false, 3710);
            return;
        }
        super.onResume();
        // onResume runs on every return to the screen, and greenrobot EventBus throws if an
        // already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void readIntent() {
        if (changeRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeRedirect3, false, 3711)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect3, false, 3711);
            return;
        }
        super.readIntent();
        Intent intent = this.getIntent();
        // If the intent or its extras are missing, all four fields stay null.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundleName = EcoStringUtils.getCallParam("bundleName", bundle);
                moduleName = EcoStringUtils.getCallParam("moduleName", bundle);
                title = EcoStringUtils.getCallParam("title", bundle);
                sourceId = EcoStringUtils.getCallParam("sourceID", bundle);
            }
        }
    }

    @Override
    public String getModuleName() {
        return this.moduleName;
    }

    @Override
    public Bundle getLaunchOptions() {
        if (changeRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeRedirect3, false, 3712)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeRedirect3, false, 3712);
        }
        Intent intent = this.getIntent();
        // Starts as "" so that toBundle still receives a string when there are no extras.
        String properties = "";
        if (intent != null && intent.getExtras() != null) {
            properties = EcoStringUtils.getCallParam("initialProperties", intent.getExtras());
        }
        return EcoStringUtils.toBundle(properties, moduleName);
    }

    @Override
    public String getBundleFilePath() {
        if (changeRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeRedirect3, false, 3713)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect3, false, 3713);
        }
        File baseDir = this.getFilesDir();
        // Example: with bundleName "shop" the path is <filesDir>/shop/index.android.bundle.
        String bundlePath = baseDir + File.separator + bundleName + File.separator + "index.android.bundle";
        // If the path resolves outside the files directory, for instance with bundleName
        // "../cache", "" is returned. "" names no existing file, so BaseReactActivity loads the
        // asset bundle instead.
        return isInsideDir(baseDir, new File(bundlePath)) ? bundlePath : "";
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links first, and the trailing separator stops a
            // sibling such as "files2" from passing as inside "files". Any IOException counts as
            // outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getAssetBundlePath() {
        return changeRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeRedirect3, false, 3714) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect3, false, 3714) : "assets://" + bundleName + ".bundle";
    }


    @Override
    protected void onDestroy() {
        if (changeRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeRedirect3, false, 3715)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect3, false, 3715);
            return;
        }
        super.onDestroy();
        EcoStatisticsManager.getInstance().popIfMatch(EcoStringUtils.padNumber(Integer.valueOf(sourceId), 3));
        // Unregistering only when registered avoids an EventBus error if onResume never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * greenrobot EventBus calls this on the main thread for each PaymentFinishEvent posted while
     * the activity is registered.
     */
    public void onEventMainThread(PaymentFinishEvent event) {
        if (changeRedirect3 != null && PatchProxy.isSupport(new Object[]{event}, this, changeRedirect3, false, 3716)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeRedirect3, false, 3716);
            return;
        }
        // The local broadcast goes out for every event, carrying this screen's moduleName, before
        // the target filter is applied.
        Intent intent = new Intent("com.oblatia.commitOrder");
        intent.putExtra("moduleName", moduleName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // An empty targetClassName applies to every screen; otherwise only the screen whose
        // moduleName equals it acts. Result codes not listed below trigger no page action, but can
        // still save the order log.
        if (TextUtils.isEmpty(event.targetClassName) || event.targetClassName.equals(moduleName)) {
            switch (event.resultCode) {
                case 0://支付成功
                    MobclickAgent.onEvent(this, "fkcg");
                    AliTaeUtil.handlePaymentSuccess(this, event.tradeResult, "支付成功");
                    break;
                case 808:// 支付失败
                case 805:
                case 806:
                case 807:
                case 10010:
                    MobclickAgent.onEvent(this, "zfsb");
                    AliTaeUtil.handlePaymentFailure(this);
                    break;
                case 651:// 上报商品ID异常日志
                    // All three arguments come from the AliTaeActivityLiftcycleListener singleton,
                    // not from the event.
                    AliTaeActivityLiftcycleListener.getInstance().getAliTaeActivityCustomDelegate().uploadItemIDErrorLog(this, AliTaeActivityLiftcycleListener.getInstance().getItemID(), AliTaeActivityLiftcycleListener.getInstance().getCommissionType());
                    break;
            }
            //统计支付状态
            if (event.tradeResult != null) {
                // Saved for any resultCode, as long as the event passed the module filter and has
                // a tradeResult.
                EcoTaeOrderLogMapUtil.saveOrderLog(getBaseContext(), AliTaeActivityLiftcycleListener.getInstance().getOrderLogMap(), event);

            }
        }
    }
}
