/*
 * Hosts a SpecialConcertFragment inside the container layout, and offers static helpers that start
 * the activity or build its Intent. The helpers use the extra keys "brand_area_id", "activity_id",
 * "item_id", "source" and "tab", and each sets FLAG_ACTIVITY_NEW_TASK. onCreate adds the fragment
 * only on a fresh start and records an analytics event.
 */
package com.quavolix.ecoucoin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.ecoucoin.R;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ResourceAsColor")
public class SpecialConcertActivity extends EcoBaseActivity {

    private final String tag = "SpecialConcertActivity";

    @Override
    protected int getLayoutId() {
        // This layout must contain R.id.container, which onCreate uses as the fragment's slot.
        return R.layout.layout_ecoucoin_fragment_container;
    }

    /**
     * 根据活动id 启动
     */
    public static void startWithExtras(Context context, long brand_area_id, long activity_sequence, long xy_activoty_id, String item_id, String rebate_model_sign) {
        Intent intent = new Intent();
        // Parameters map to keys as they stand: xy_activoty_id goes to "item_id", item_id to
        // "source", and rebate_model_sign to "tab".
        intent.putExtra("brand_area_id", brand_area_id);
        intent.putExtra("activity_id", activity_sequence);
        intent.putExtra("item_id", xy_activoty_id);
        intent.putExtra("source", item_id);
        intent.putExtra("tab", rebate_model_sign);
        intent.setClass(context, SpecialConcertActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a Context that is not an
        // Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 根据品牌id启动
     */
    public static void startWithBrandArea(Context context, long brand_area_id) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 根据品牌id 活动id及item_id 生成Intent
     */
    public static Intent createIntentWithExtras(Context context, long brand_area_id, long activity_sequence, long xy_activoty_id, String item_id) {
        // Builds the same extras as startWithExtras minus "tab"; the caller is responsible for
        // starting the Intent.
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.putExtra("activity_id", activity_sequence);
        intent.putExtra("item_id", xy_activoty_id);
        intent.putExtra("source", item_id);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * 根据活动id 启动；只使用第二和第三个字符串参数
     */
    public static void startWithStringIds(Context context, String brand_area_id, String activity_sequence, String xy_activoty_id, String rebate_model_sign) {
        Intent intent = new Intent();
        // Both strings are converted with StringUtils.toLong before being stored as long extras.
        intent.putExtra("brand_area_id", StringUtils.toLong(activity_sequence));
        intent.putExtra("activity_id", StringUtils.toLong(xy_activoty_id));
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 通过品牌id生成Intent
     */
    public static Intent createBrandAreaIntent(Context context, long brand_area_id) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        // On recreation the FragmentManager restores the existing fragment, so adding one only
        // when savedInstanceState is null avoids a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            SpecialConcertFragment dialogFragment = new SpecialConcertFragment();
            ft.add(R.id.container, dialogFragment);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the transaction possibly not being restored.
            ft.commitAllowingStateLoss();
        }
        // Logged on every onCreate, recreations included.
        MobclickAgent.onEvent(getBaseContext(), "wdyb-zc");

    }

}
