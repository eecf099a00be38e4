/*
 * Hosts the "Search" React module and, when a FinishCurrentToJump event arrives, replaces itself
 * with SearchResultActivity. readIntent stores the "react_keywords" extra in keyword, and
 * getLaunchOptions passes it, together with page, appId and env, as the module's start options.
 * The JavaScript bundle is read from a file under the app's files directory, and an assets URI is
 * also provided. The activity subscribes to EventBus in onResume and unsubscribes in onDestroy, so
 * its two handlers receive events only between those calls. onCreate calls flushContext with
 * "025000000", and onDestroy calls popIfMatch with its "025" prefix.
 */
package com.oblatia.ecomain.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.event.FinishCurrentActivity;
import com.oblatia.ecobase.event.FinishCurrentToJump;
import com.oblatia.ecobase.react.BaseReactActivity;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.BuildTypeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 功能：搜索
 */
public class SearchActivity extends BaseReactActivity {
    private String keyword;//搜索关键字
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public String getModuleName() {
        // Same value as the "page" launch option built in getLaunchOptions.
        return "Search";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 241)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 241);
            return;
        }
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushContext("025000000");
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 242)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 242);
            return;
        }
        super.onResume();
        // onResume can run many times, so without this check EventBus would be asked to register a
        // subscriber that is already registered, which it rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 243)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 243);
            return;
        }
        super.onDestroy();
        // Guarded because onDestroy can be reached without onResume ever having registered, for
        // example when the activity finishes during creation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EcoStatisticsManager.getInstance().popIfMatch("025");
    }

    @Override
    public void readIntent() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 244)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 244);
            return;
        }
        super.readIntent();
        // Reset first, so a missing intent or missing extras leaves an empty keyword rather than
        // an older value or null.
        keyword = "";
        if (getIntent() != null && getIntent().getExtras() != null){
            // When extras exist but have no "react_keywords" key, the default "" is used.
            keyword = getIntent().getExtras().getString("react_keywords","");
        }
    }

    @Override
    public Bundle getLaunchOptions() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 245)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 245);
        } else {
            // Builds a new Bundle on each call; keyword is whatever readIntent stored last, so an
            // intent carrying "shoes" produces keyword="shoes" here.
            Bundle bundle = new Bundle();
            bundle.putString("page", "Search");
            bundle.putString("appId", BeanManager.getInstance().getPlatFormAppId());
            bundle.putString("env", BuildTypeUtils.getBuildType());
            bundle.putString("keyword",keyword);
            return bundle;
        }
    }

    @Override
    public String getBundleFilePath() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 246)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 246);
        } else {
            // For a files directory of /data/user/0/app/files, this yields
            // /data/user/0/app/files/youzibuy/index.android.bundle.
            return getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle";
        }
    }

    @Override
    public String getAssetBundlePath() {
        return "assets://youzibuy.bundle";
    }

    /**
     * The onEventMainThread name makes greenrobot EventBus deliver this event on the main thread.
     */
    public void onEventMainThread(FinishCurrentToJump event) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 247)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, patchRedirect, false, 247);
            return;
        }
        // finish() only marks this activity to close; the method goes on to start the result
        // screen.
        finish();
        String keywords = "";
        // A null event or null bundle leaves keywords as "". A bundle without "keyword" gives
        // null, which is then put into the intent unchanged.
        if (event != null && event.getBundle() !=null){
            Bundle bundle = event.getBundle();
            keywords = bundle.getString("keyword");
        }
        Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The result screen receives the term under "keyword", a different key from the
        // "react_keywords" this activity reads.
        intent.putExtra("keyword", keywords);
        startActivity(intent);
    }

    public void onEventMainThread(FinishCurrentActivity event) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 248)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, patchRedirect, false, 248);
            return;
        }
        // Closes the search screen without opening any other screen.
        finish();
    }
}
