/*
 * Hosts the "Index" module of the ybcharge React bundle as the recharge entry screen, titled from
 * the "title" call parameter. Launch options carry page "Index", the "item_id" call parameter and
 * the build type as "env". A global layout listener keeps keyboardVisible current, so the back
 * icon can hide the soft keyboard before finishing. The activity registers with EventBus in
 * onResume and unregisters in onDestroy, and in between it relays login results as a local
 * broadcast. It pushes the statistics code "027000000" on create and on each new intent, pops
 * "027" on destroy, and forwards activity results to the React instance manager.
 */
package com.quavolix.ecoucoin.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.ecobase.react.BaseReactActivity;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.BuildTypeUtils;
import com.oblatia.ecobase.utils.EcoStringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UcoinRechargeActivity extends BaseReactActivity {

    @Override
    public String getAssetBundlePath() {
        return "assets://ybcharge.bundle";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus 2 throws when the same
        // subscriber registers twice, so the check keeps this to one registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every layout pass of the container reruns the keyboard check, so keyboardVisible follows
        // the soft keyboard as it opens and closes.
        getContainerView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        EcoStatisticsManager.getInstance().flushToController(this, "027000000");
        initViews();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receiving a new intent pushes the statistics code again, as a fresh
        // launch would.
        EcoStatisticsManager.getInstance().flushToController(this, "027000000");
    }

    /**
     * 初始化view
     */
    private void initViews() {
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            String title = EcoStringUtils.getCallParam("title",bundle);
            titleBar.setTitle(title);
        }
        titleBar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard state, so it is called only when the keyboard
                // is believed open; otherwise it could open the keyboard instead of hiding it.
                if(keyboardVisible){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().popIfMatch("027");
        // Guarded because registration happens in onResume, and an activity destroyed before ever
        // resuming has nothing to unregister.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public  String getModuleName(){
        return "Index";
    }

    @Override
    public Bundle getLaunchOptions() {
        Intent intent = getIntent();
        String item_id = "";
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            item_id = EcoStringUtils.getCallParam("item_id",bundle);
        }

        // item_id is an empty string when there is no intent, and env tells the script which build
        // type it runs under.
        Bundle bundle = new Bundle();
        bundle.putString("page", "Index");
        bundle.putString("item_id",item_id);
        bundle.putString("env", BuildTypeUtils.getBuildType());
        return bundle;
    }


    /**
     * Written only by layoutListener and read by the back icon's click handler.
     */
    private boolean keyboardVisible;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getContainerView().getWindowVisibleDisplayFrame(r);
            int mScreenHeight = getContainerView().getRootView().getHeight();
            // Example: with a root height of 1920 and a visible bottom of 1000, the difference is
            // 920, which is more than 640, so the keyboard counts as open. A visible bottom of
            // 1850 gives 70, so it counts as closed.
            int heightDiff = mScreenHeight - r.bottom;

            // 被遮挡高度超过根视图的1/3时视为软键盘弹起
            keyboardVisible = (heightDiff > mScreenHeight / 3);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the React side, so modules that started other activities receive them.
        // This is skipped while the instance manager does not exist yet.
        if (getReactInstanceManager() != null) {
            getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
        }
    }


    /**
     * EventBus 2 calls onEventMainThread on the main thread by its name; the login state is
     * rebroadcast for listeners of com.oblatia.logincallback.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            // The broadcast's "isLogin" extra carries event.success.
            Intent intent = new Intent("com.oblatia.logincallback");
            intent.putExtra("isLogin", event.success);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public String getBundleFilePath() {
        // Resolves to <filesDir>/ybcharge/index.android.bundle, the file shared with the order and
        // payment result screens.
        return this.getFilesDir() + File.separator + "ybcharge" + File.separator + "index.android.bundle";
    }

}
