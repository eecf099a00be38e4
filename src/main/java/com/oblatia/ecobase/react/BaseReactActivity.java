/*
 * Base activity that shows a React Native screen below a common title bar, locked to portrait.
 * onCreate runs a fixed order: readIntent lets a subclass load its fields, and initViews builds
 * the title bar and root view. A ReactInstanceManager is then built from either a bundle file on
 * disk or a bundle in assets, and started with the subclass's module name and launch options.
 * onDestroy tears the instance manager down, and subclasses may replace the native package through
 * createPackage.
 */
package com.oblatia.ecobase.react;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.model.ReactModel;
import com.oblatia.ecobase.utils.SystemBarTintUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.ui.base.TitleBarCommon;

import java.io.File;

/**
 * 支持rn展示的抽像类
 */
public abstract class BaseReactActivity extends ReactActivity {

    public static ChangeQuickRedirect changeRedirect;
    protected ReactInstanceManager reactInstanceManager;
    private ReactRootView rootView;
    protected TitleBarCommon titleBar;
    private RelativeLayout container;
    protected ReactModel model;
    public static final String BUNDLE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "patche1/index.android.bundle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 3702)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeRedirect, false, 3702);
            return;
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // readIntent must run before the React setup below, because subclass versions of
        // getBundleFilePath, getAssetBundlePath, getModuleName and getLaunchOptions read the
        // fields it fills.
        readIntent();
        // initViews creates container and rootView, which setContentView and startReactApplication
        // would otherwise receive as null.
        initViews();
        setContentView(container);
        SystemBarTintUtil.setStatusBarColor(this, 0xFFFF5793);
        reactInstanceManager = createReactInstanceManager();
        rootView.startReactApplication(reactInstanceManager, getModuleName(), getLaunchOptions());
    }


    /**
     * Null until onCreate has run initViews.
     */
    protected View getContainerView() {
        return container;
    }

    @Override
    protected void onDestroy() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3703)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 3703);
            return;
        }
        super.onDestroy();
        // The null check covers the case where onCreate's body was replaced by a patch or stopped
        // before the manager was built.
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
        }
    }

    private void initViews() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3704)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 3704);
            return;
        }
        // Inflated with no parent because it becomes the activity's content view directly.
        container = (RelativeLayout) super.getLayoutInflater().inflate(R.layout.react_base_layout, null);
        titleBar = (TitleBarCommon) container.findViewById(R.id.head_common_layout);
        // The title bar's left icon closes the activity.
        titleBar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootView = new ReactRootView(this);
        rootView.setBackgroundResource(R.color.white);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The React root view fills all the space under the title bar.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.head_common_layout);
        container.addView(rootView, layoutParams);
    }

    protected ReactInstanceManager createReactInstanceManager() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3705)) {
            return (ReactInstanceManager) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 3705);
        }
        // Developer support is off, so the JavaScript comes only from the bundle chosen below.
        // MainReactPackage supplies the stock modules, and createPackage adds the app's own.
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .addPackage(new MainReactPackage())
                .addPackage(createPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        String bundleFilePath = getBundleFilePath();
        // The disk bundle is used only when the file exists and the preference "rn_bundle_switch"
        // is true; that preference defaults to false, and otherwise the asset bundle loads. An
        // empty path from getBundleFilePath names no existing file, so it also falls back to
        // assets.
        if (new File(bundleFilePath).exists() && Pref.getBoolean(getApplicationContext(), "rn_bundle_switch", false)) {
            builder.setJSBundleFile(bundleFilePath);
        } else {
            builder.setJSBundleFile(getAssetBundlePath());
        }
        return builder.build();
    }

    /**
     * Hook called from onCreate before any view or React setup; the default does nothing.
     */
    public void readIntent() {
    }

    /**
     * The default package is an EcoReactPackage bound to this activity, added alongside
     * MainReactPackage.
     */
    public ReactPackage createPackage(){
        return changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3706) ? (ReactPackage) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 3706) : new EcoReactPackage(this);
    }

    public abstract String getAssetBundlePath();

    public abstract String getModuleName();

    public abstract Bundle getLaunchOptions();

    public abstract String getBundleFilePath();


}
