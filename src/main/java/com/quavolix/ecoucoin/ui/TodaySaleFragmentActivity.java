/*
 * Hosts one TodaySaleFragment in a container layout and sets the fragment's pageType from how the
 * screen was launched. The static helpers build launch intents, some with a "come_from" flag or
 * attribute extras, and each one sets FLAG_ACTIVITY_NEW_TASK so it can be started from a
 * non-activity context. onCreate reuses a fragment restored under the tag "ucoin_today_sale" or
 * creates a new one. It then sets pageType from the URI call data and from "come_from", logs a
 * channel tag for analytics, and only after that adds a newly created fragment. An
 * AddressShakeController listens to sensors between onResume and onPause, and in debug builds
 * either volume key opens its address dialog.
 */
package com.quavolix.ecoucoin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quavolix.ecoucoin.R;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.ecobase.http.AddressShakeController;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日特卖页面 fragment Activity
 */
public class TodaySaleFragmentActivity extends EcoBaseActivity {
    /**
     * 通用页面跳转
     */
    public static void start(Context context) {
        // Plain launch with no extras, so pageType stays 1 unless the intent comes from a URI.
        Intent intent = new Intent();
        intent.setClass(context, TodaySaleFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转指定来源
     */
    public static void startFromComeFrom(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TodaySaleFragmentActivity.class);
        // A true "come_from" makes onCreate set pageType to 2, after and over whatever
        // resolveFragmentMode chose.
        intent.putExtra("come_from", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startFromComeFrom but returns it, so the caller decides how to
     * start it.
     */
    public static Intent createComeFromIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, TodaySaleFragmentActivity.class);
        intent.putExtra("come_from", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the plain launch intent without "come_from", so pageType starts at 1.
     */
    public static Intent createIntent(Context context) {
        Intent localIntent = new Intent(context, TodaySaleFragmentActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    /**
     * Puts the attribute id and text under "attr_id" and "attr_text", without the "come_from"
     * flag.
     */
    public static Intent createAttrIntent(Context context,int id,String attr){
        Intent localIntent = new Intent(context, TodaySaleFragmentActivity.class);
        localIntent.putExtra("attr_id",id);
        localIntent.putExtra("attr_text",attr);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    /**
     * Combines the "come_from" flag with the attribute extras, so pageType becomes 2.
     */
    public static Intent createComeFromAttrIntent(Context context,int id,String attr){
        Intent intent = new Intent();
        intent.setClass(context, TodaySaleFragmentActivity.class);
        intent.putExtra("come_from", true);
        intent.putExtra("attr_id",id);
        intent.putExtra("attr_text",attr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // onCreate adds the fragment into R.id.container, so this layout has to provide that id.
        return R.layout.layout_ecu_fragment_container;
    }

    private static final String TAG = "TodaySaleFragmentActivity";

    public boolean isFirstLaunch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //今天特卖页日活统计
        EventsUtils.getInstance().onEvent(this,"ybsc", -334,"");


        // Created before any lifecycle callback that uses it, because onResume, onPause and
        // onKeyDown all dereference this field.
        addressShakeController = new AddressShakeController(this);
        getTitleBar().setCustomTitleBar(-1);
        boolean isNeedRecreate = false;
        // After a configuration change or a restore, the fragment manager brings back the fragment
        // under this tag, and reusing it avoids stacking a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ucoin_today_sale");
        TodaySaleFragment todaySaleFragment = null;
        if (fragment instanceof TodaySaleFragment) {
            todaySaleFragment = (TodaySaleFragment) fragment;
        } else {
            isNeedRecreate = true;
            todaySaleFragment = new TodaySaleFragment();
        }
        // Applied to both reused and new fragments, so a restored fragment is reset to match the
        // current intent.
        todaySaleFragment.setExternalFlag(false);
        // Order decides the result: default 1, then the URI path, then the URI "from" parameter,
        // then "come_from" last. For example, path "/sale/home" gives 2, "from" "ecosign" changes
        // that to 1, and a true "come_from" makes it 2 again.
        todaySaleFragment.pageType = 1;
        if (UIInterpreterParam.isFromUri(getIntent())) {
            resolveFragmentMode(todaySaleFragment);
        }

        boolean comeFrom = false;//来源，标识page type 为2
        // With no intent, comeFrom stays false and pageType keeps the URI-based value.
        if (getIntent() != null) {
            comeFrom = getIntent().getBooleanExtra("come_from", false);
        }
        if (comeFrom) {
            todaySaleFragment.pageType = 2;
        }
        //渠道
        String fromTag = EcoStringUtils.getStringRes(R.string.event_tag_sign);
        // Any failure while building the analytics event is printed and swallowed, so the fragment
        // transaction below still runs.
        try {
            Map<String, String> map = new HashMap<>();

            // Maps pageType 1 to the sign tag and 2 to the mine-ucoin tag. Any other value falls
            // through to the generic "other" tag.
            if (todaySaleFragment.pageType == 1) {
                fromTag = EcoStringUtils.getStringRes(R.string.event_tag_sign);
            } else if (todaySaleFragment.pageType == 2) {
                fromTag = EcoStringUtils.getStringRes(R.string.event_tag_mine_ucoin);
            } else if (todaySaleFragment.pageType != 1) {
                fromTag = EcoStringUtils.getStringRes(R.string.event_tag_other);
            }
            map.put(EcoStringUtils.getStringRes(R.string.event_tag_from), fromTag);
            MobclickAgent.onEvent(getApplication(), "wdyb", map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only a new fragment is added; a restored one is already attached.
        // commitAllowingStateLoss lets the commit go ahead even after state was saved, at the cost
        // that it may be lost on a later restore.
        if (isNeedRecreate) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, todaySaleFragment, "ucoin_today_sale");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Errors from the controller are printed rather than thrown, so super.onResume and sensor
        // registration still happen.
        try {
            updateController();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
        // Paired with unregisterSensor in onPause, so the sensor is only listened to while the
        // screen is in the foreground.
        addressShakeController.registerSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        addressShakeController.unregisterSensor();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateController() {
        EcoController.getInstance(getApplicationContext()).handleActivity(this, false);
    }

    /**
     * Checks the call path by substring, and the first match wins: "/sale/home" and "/youbi" give
     * 2, "/sale/sign" gives 1, and no match leaves pageType unchanged. The JSON parameter can then
     * still force 1.
     */
    private void resolveFragmentMode(TodaySaleFragment fragment){
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String path = data.getString("uri-call-path");
            if (!TextUtils.isEmpty(path) && path.contains("/sale/home")) {
                fragment.pageType = 2;
            }else if (!TextUtils.isEmpty(path) && path.contains("/sale/sign")) {
                fragment.pageType = 1;
            }else if(!TextUtils.isEmpty(path) && path.contains("/youbi")){
                fragment.pageType = 2;
            }
            String param = data.getString("uri-call-param");
            try {
                // A parameter that is not valid JSON throws JSONException, which is caught, so the
                // path-based pageType stands.
                JSONObject ration = new JSONObject(param);
                String callParam = StringUtils.getJsonString(ration, "params");
                if(!StringUtils.isNull(callParam)){
                    // The "params" field holds a JSON string that is parsed a second time to read
                    // "from".
                    String fromText = StringUtils.getJsonString(new JSONObject(callParam),"from");
                    if(!TextUtils.isEmpty(fromText) && fromText.equals("ecosign")){
                        fragment.pageType = 1;
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    AddressShakeController addressShakeController;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is still passed to super below, so the volume keys keep their normal
        // effect.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (ConfigManager.getInstance(getApplicationContext()).isDebug()) {
                addressShakeController.showAddressDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
