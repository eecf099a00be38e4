/*
 * Shows three tabs (task center, coin detail, exchange) as fragments in the R.id.content container
 * and switches between them with a radio group. onCreate finds any fragments already restored by
 * tag, wires the views and the listener, and picks the starting tab from the "tab" extra or a
 * numeric URI parameter. It then checks the matching radio button, and the listener adds or shows
 * that fragment while hiding the other two. The detail and exchange tabs need login; without it
 * the user is sent to login and the task tab is checked again. The exchange tab uses a web view
 * when a stored H5 URL exists, otherwise a native fragment.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 优币明细  -- 兑换列表
 *
 */
public class MyUCoinActivity extends UCoinBaseActivity  {
    /**
     * Tab indices shared by the "tab" extra, the URI parameter and selectedTab.
     */
    public static final int TAB_TASK = 0;
    public static final int TAB_DETAIL = 1;
    public static final int TAB_EXCHANGE = 2;

    private RadioGroup tabGroup;
    private RadioButton taskRadio;
    private RadioButton exchangeRadio;
    private RadioButton detailRadio;
    private FragmentManager fragmentManager;
    private Fragment taskFragment;
    private Fragment exchangeFragment;
    private Fragment detailFragment;
    /**
     * Index of the tab to open, resolved once in onCreate and used only by checkSelectedTab.
     */
    private int selectedTab;
    private ImageView backButton;
    /**
     * The activity itself, kept so the anonymous listener can pass it to jumpToLogin.
     */
    private Context context;

    /**
     * @param context
     * @param position: 要打开的Tab  0：任务中心  1：优币明细  2：兑换
     */
    public static void launch(Context context,int position) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application context.
        Intent intent = new Intent();
        intent.setClass(context, MyUCoinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", position);
        context.startActivity(intent);
    }



    /**
     * Builds the same intent as launch without starting it, leaving that to the caller.
     */
    public static Intent createIntent(Context context, int position) {
        Intent intent = new Intent(context, MyUCoinActivity.class);
        intent.putExtra("tab", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_ucoin_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventsUtils.getInstance().onEvent(this, "wdyb", -334, "");
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores added fragments under
        // their tags. Reusing them here keeps the listener from adding a second copy on top of the
        // restored one.
        taskFragment = fragmentManager.findFragmentByTag("task");
        detailFragment = fragmentManager.findFragmentByTag("detail");
        exchangeFragment = fragmentManager.findFragmentByTag("exchange");
        titleBarCommon.setCustomTitleBar(R.layout.cp_ucoin_detail_actionbar);
        backButton = (ImageView) findViewById(R.id.baselayout_iv_left);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyUCoinActivity.this.finish();
            }
        });

        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        taskRadio = (RadioButton) findViewById(R.id.radioTask);
        detailRadio = (RadioButton) findViewById(R.id.radioDetail);
        exchangeRadio = (RadioButton)findViewById(R.id.radioDuihuan);

        // The listener is registered before checkSelectedTab, so checking a button can run the
        // fragment switch for the initial tab.
        initListeners();
        // Defaults to 0, the task tab, when no extra is present.
        selectedTab = getIntent().getIntExtra("tab", 0);
        // When opened from a URI, a numeric IS_FROM_MSG_TYPE parameter overrides the extra; for
        // example "2" opens the exchange tab. An empty or non-numeric value keeps the extra's
        // value.
        if (UIInterpreterParam.isFromUri(getIntent())) {
            String tab = UIInterpreterParam.getParam(
                    UIParam.IS_FROM_MSG_TYPE, getIntent());
            if (StringUtils.isEmpty(tab)) {

            } else {
                if (StringUtils.isNumber(tab)) {
                    selectedTab = StringUtils.toInt(tab);
                }
            }
        }
        checkSelectedTab();
        applyTabSkin();

    }

    /**
     * Values other than 0, 1 and 2 check nothing. The explicit unchecks keep exactly one tab
     * checked, and any exception is printed and swallowed.
     */
    private void checkSelectedTab() {
        try {
            if (selectedTab == TAB_TASK) {
                taskRadio.setChecked(true);

                exchangeRadio.setChecked(false);
                detailRadio.setChecked(false);

            } else if (selectedTab == TAB_DETAIL) {

                exchangeRadio.setChecked(false);
                taskRadio.setChecked(false);
                detailRadio.setChecked(true);

            } else if (selectedTab == TAB_EXCHANGE) {

                exchangeRadio.setChecked(true);

                taskRadio.setChecked(false);
                detailRadio.setChecked(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the skin engine's selector text color to every tab, so the checked tab's text
     * differs from the others.
     */
    private void applyTabSkin() {
        SkinEngine.getInstance().setTextColor(this, taskRadio,
                R.color.top_tab_text_color_selector);

        SkinEngine.getInstance().setTextColor(this, exchangeRadio,
                R.color.top_tab_text_color_selector);
        SkinEngine.getInstance().setTextColor(this, detailRadio,
                R.color.top_tab_text_color_selector);


    }

    private void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Each change builds one transaction that adds or shows the chosen fragment
                    // and hides the other two, committed once at the end.
                    FragmentTransaction transaction = fragmentManager
                            .beginTransaction();
                    if (checkedId == R.id.radioTask) {
                        MobclickAgent.onEvent(MyUCoinActivity.this.getApplicationContext(),"wdyb-ybrw");//友盟统计

                        // Fragments are created lazily on the first visit; after recreation the
                        // fields already hold the restored instances.
                        if (taskFragment == null) {
                            taskFragment = new UCoinTaskFragment();
                        }
                        // Adding a fragment that is already added throws, so an existing one is
                        // only shown.
                        if (taskFragment.isAdded()) {
                            transaction.show(taskFragment);
                        } else {
                            transaction.add(R.id.content, taskFragment, "task");
                        }
                        // The other fragments may never have been created or added yet, hence the
                        // null and isAdded checks.
                        if (detailFragment != null
                                && detailFragment.isAdded()) {
                            transaction.hide(detailFragment);
                        }
                        if (exchangeFragment != null && exchangeFragment.isAdded()) {
                            transaction.hide(exchangeFragment);
                        }
                    } else if (checkedId == R.id.radioDetail) {
                        MobclickAgent.onEvent(MyUCoinActivity.this.getApplicationContext(),"wdyb-ybmx");//友盟统计

                        // Without login, this toasts, logs an event, opens login and checks the
                        // task tab again. That check fires this listener once more with radioTask
                        // in its own transaction. The return then drops this transaction
                        // uncommitted.
                        if(!UCoinConfigController.getInstance().isLogin()){
                            ToastUtils.show(MyUCoinActivity.this,MyUCoinActivity.this.getResources().getString(R.string.no_login_tips));
                            MobclickAgent.onEvent(MyUCoinActivity.this.getApplicationContext(),"tc-dlcz");//友盟统计
                            UCoinConfigController.getInstance().jumpToLogin(context);
                            taskRadio.setChecked(true);
                            return;
                        }
                        if (detailFragment == null) {
                            detailFragment = new UCoinDetailFragment();
                        }
                        if (detailFragment.isAdded()) {
                            transaction.show(detailFragment);
                        } else {
                            transaction.add(R.id.content, detailFragment, "detail");
                        }
                        if (taskFragment != null && taskFragment.isAdded()) {
                            transaction.hide(taskFragment);
                        }
                        if (exchangeFragment != null && exchangeFragment.isAdded()) {
                            transaction.hide(exchangeFragment);
                        }
                    } else if (checkedId == R.id.radioDuihuan) {
                        MobclickAgent.onEvent(MyUCoinActivity.this.getApplicationContext(),"wdyb-ybdh");//友盟统计


                        if(!UCoinConfigController.getInstance().isLogin()){
                            ToastUtils.show(MyUCoinActivity.this,MyUCoinActivity.this.getResources().getString(R.string.no_login_tips));
                            MobclickAgent.onEvent(MyUCoinActivity.this.getApplicationContext(),"tc-dlcz");//友盟统计
                            UCoinConfigController.getInstance().jumpToLogin(context);
                            taskRadio.setChecked(true);
                            return;
                        }
                        if (exchangeFragment == null) {
                            // The stored URL is read only when the exchange fragment is first
                            // created. Changing it later does not affect the instance already held
                            // by this activity.
                            String url = Pref.getString("coin_exchange_h5_url",MyUCoinActivity.this.getApplicationContext());
                            // A null or empty URL falls back to the native exchange fragment.
                            if(url == null || TextUtils.isEmpty(url)){
                                exchangeFragment = new UCoinExchangeFragment();
                            }else{
                                exchangeFragment = new ExchangeWebViewFragment();
                                // Must run after exchangeFragment is assigned, because
                                // bindExchangeUrl sets arguments on that field, and before the
                                // fragment is added below.
                                bindExchangeUrl(url);
                            }

                        }
                        if (exchangeFragment.isAdded()) {
                            transaction.show(exchangeFragment);
                        } else {
                            transaction.add(R.id.content, exchangeFragment, "exchange");
                        }
                        if (taskFragment != null && taskFragment.isAdded()) {
                            transaction.hide(taskFragment);
                        }
                        if (detailFragment != null && detailFragment.isAdded()) {
                            transaction.hide(detailFragment);
                        }
                    }

                    // Unlike commit, this does not throw if the state has already been saved, but
                    // the change may then be lost when the activity is restored.
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Replaces the back-button listener set in onCreate; both just finish the activity.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    private void bindExchangeUrl(String url) {
        // Replaces the activity's intent with an empty one, so later getIntent calls no longer see
        // the tab extra or URI parameters.
        setIntent(new Intent());
        // The arguments bundle carries the exchange URL and the display flags that the web view
        // fragment reads.
        Bundle bundle = new Bundle();
        bundle.putString("uri-call-param", "");
        bundle.putString("url",url);
        bundle.putBoolean("title_use_web", false);

        bundle.putBoolean("isIgnoreNight", true);
        bundle.putBoolean("isfresh", true);

        bundle.putBoolean("is_show_title_bar", false);

        exchangeFragment.setArguments(bundle);
    }
}
