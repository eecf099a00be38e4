/*
 * Shows and edits a user's extra profile fields (birthday, height, marital status, city,
 * account-safety label, hospital and level), reading each one from AccountHelper when the screen
 * opens. onCreate finds the views in initViews before loadProfile fills them, so that order must
 * hold. Height and marital status are written back as soon as they are picked. The birthday is
 * held in birthdayCalendar and only written when the screen exits. City, hospital and
 * account-safety labels are refreshed by callbacks from the screens this one opens, or by the
 * onEventMainThread handlers. Both the back key and the title-bar button leave through
 * saveAndExit, which stores the birthday, syncs the user and finishes.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.velmefen.seeyou.ui.activity.my.myprofile.MarriageActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.MyCityActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalSetEvent;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalUiConfig;
import com.velmefen.seeyou.ui.activity.user.ContactWayActivity;
import com.velmefen.seeyou.ui.activity.user.UserModel;
import com.velmefen.seeyou.ui.activity.user.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.UserSyncManager;
import com.velmefen.seeyou.ui.dialog.bottom.ChooceStringDialog;
import com.velmefen.seeyou.ui.event.UserSafeEvent;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.calendar.listener.OnNotifyListener;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.views.RankView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every tappable row is routed to the single onClick below, which branches on the view id.
 */
public class ProfileMoreActivity extends PeriodBaseActivity implements View.OnClickListener {

    private static final String logTag = "ProfileMoreActivity";

    private TextView cityHint, birthdayHint, heightHint, marryHint, accountSafeHint, hospitalHint, levelHint;

    private RelativeLayout hospitalLayout, levelLayout;
    private RankView rankView;

    private View loginLayout;
    /**
     * Stays false until a stored birthday parses or the user picks a date, so a default calendar
     * is never saved as a birthday.
     */
    private boolean birthdaySet;
    /**
     * Starts as a copy of the current date; the date picker opens on this value.
     */
    Calendar birthdayCalendar;
    /**
     * Formats the birthday for display only; the stored value always goes through dateFormat.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日");
    /**
     * Storage format for the birthday: the same pattern parses the stored string in loadProfile
     * and formats it again in saveAndExit, so the two must stay equal.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * Assigned in loadProfile; every later use depends on onCreate having run it.
     */
    private AccountHelper accountHelper;
    private Activity activity;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a non-activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same flags as start, but returns the intent so the caller decides when to launch it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ProfileMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initViews();
        loadProfile();
        // Opened after the profile is loaded; the exit paths never close it.
        AddressController.getInstance().openDatabase(getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_profile_more;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes the rank every time the screen returns to the front, so a level changed
            // elsewhere shows here; any failure is only printed.
            rankView.setRank(accountHelper.getUserLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log(logTag, "--->onPause");
        if (rankView != null) {
            // Null check covers a pause after onDestroy has released and cleared the view.
            rankView.pause();
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so leaving depends on the finish() inside saveAndExit.
        saveAndExit();
    }

    private void initViews() {
        getTitleBar().setTitle("更多资料");
        // The title-bar button takes the same exit path as the back key, so the birthday is saved
        // either way.
        getTitleBar().setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        }, null);

        levelLayout = (RelativeLayout) findViewById(R.id.rl_level);
        levelHint = (TextView) findViewById(R.id.tv_level_hint);
        rankView = (RankView) findViewById(R.id.ivRank);

        loginLayout = findViewById(R.id.ll_profile_login);
        birthdayHint = (TextView) findViewById(R.id.tv_birthday_hint);
        birthdayHint.requestFocus();
        heightHint = (TextView) findViewById(R.id.tv_height_hint);
        marryHint = (TextView) findViewById(R.id.tv_marry_hint);
        accountSafeHint = (TextView) findViewById(R.id.tv_account_safe_hint);
        cityHint = (TextView) findViewById(R.id.tv_city_hint);
        hospitalLayout = (RelativeLayout) findViewById(R.id.rl_hospital);
        hospitalHint = (TextView) findViewById(R.id.tv_hospital_hint);
        int identify = BeanManager.getInstance().getUserIdentify(context);
        // The hospital row is shown, and its event logged, only when the identify value is exactly
        // 1; any other value hides it.
        if (identify == 1) {
            hospitalLayout.setVisibility(View.VISIBLE);
            AnalysisClickAgent.onEvent(getApplicationContext(), "gdzl-fcyy");
        } else {
            hospitalLayout.setVisibility(View.GONE);
        }

        bindClickListeners();
        // The user-name check runs only for a logged-in account.
        if (AccountHelper.getInstance(getApplicationContext()).isLoggedIn()) {
            UserNameManager.getInstance().checkUserName(this);
        }
    }

    /**
     * The rows found here without a field are bound straight from their ids; all of them share
     * onClick.
     */
    private void bindClickListeners() {
        findViewById(R.id.rl_account_safe).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this); // 收货地址
        levelLayout.setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_height).setOnClickListener(this);
        findViewById(R.id.rl_marry).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
    }

    private void loadProfile() {
        try {
            accountHelper = AccountHelper.getInstance(getApplicationContext());
            try {
                // If the stored birthday is empty or fails to parse, the calendar keeps today's
                // date and birthdaySet stays false.
                birthdayCalendar = (Calendar) Calendar.getInstance().clone();
                String birthDay = accountHelper.getBirthday();
                if (!StringUtils.isEmpty(birthDay)) {
                    // Set only once a stored birthday string parses, so saveAndExit writes back only
                    // a birthday that already existed.
                    Date birthday = dateFormat.parse(birthDay);
                    birthdayCalendar.setTime(birthday);
                    birthdaySet = true;
                    birthdayHint.setText(chineseDateFormat.format(birthdayCalendar.getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            float heightF = accountHelper.getHeight();
            // A height of 0 or below leaves the hint empty, e.g. 170.0 shows as "170.0CM", which
            // matches an entry in the height picker's list.
            if (heightF > 0)
                heightHint.setText(heightF + "CM");
            LogUtils.log(logTag, "mSaver.isUserMerried():" + accountHelper.isMarried());
            marryHint.setText(accountHelper.isMarried() ? "已婚" : "未婚");
            updateAccountSafeHint();
            String city = accountHelper.getCity();
            if (!StringUtils.isEmpty(city)) {
                cityHint.setText(city);
            }
            hospitalHint.setText(accountHelper.getHospitalName());
            // When the binding state has been synced, the callback recomputes the account-safety
            // label, since a bound phone or token can change it.
            BindingController.getInstance(activity.getApplicationContext()).syncBindingState(this, new OnNotifyListener() {

                @Override
                public void onNotify(Object data) {
                    updateAccountSafeHint();
                }
            });
            levelHint.setText("LV" + accountHelper.getUserLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a password set, the label is a masked row of asterisks. Without one, the label names
     * the first login found, checked in this order: Sina token, QQ token, phone login (which shows
     * the phone number), WeChat token, then a generic third-party text.
     */
    public void updateAccountSafeHint() {
        try {
            String password = AccountHelper.getInstance(getApplicationContext()).getPassword();
            if (StringUtils.isEmpty(password)) {
                if (!StringUtils.isEmpty(accountHelper.getSinaToken())) {
                    accountSafeHint.setText("微博账号登录");
                } else if (!StringUtils.isEmpty(accountHelper.getQQToken())) {
                    accountSafeHint.setText("QQ账号登录");
                } else if (!StringUtils.isEmpty(accountHelper.getPhoneLogin())) {
                    accountSafeHint.setText(accountHelper.getPhone());
                } else if (!StringUtils.isEmpty(accountHelper.getWechatToken())) {
                    accountSafeHint.setText("微信账号登录");
                } else
                    accountSafeHint.setText("第三方账号登录");
            } else
                accountSafeHint.setText("******");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles UserSafeEvent on the main thread, so the label can change after the safety screen
     * has been used.
     */
    public void onEventMainThread(UserSafeEvent event) {
        updatePhone();
    }


    private void updatePhone() {
        // Overwrites the label with the phone only when one is bound; otherwise the current text
        // stays.
        if (UserBindPhoneControl.getInstance().hasPhone(getApplicationContext())) {
            String phone = AccountHelper.getInstance(getApplicationContext()).getPhone();
            accountSafeHint.setText(phone);
        }
    }


    /**
     * Builds a fresh UserModel each call and reports whether it holds an auth token.
     */
    private boolean checkUserModel() {
        UserModel userModel = new UserModel(getApplicationContext());
        return userModel.hasAuthToken();
    }



    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        if (i1 == R.id.rl_level) {
            AnalysisClickAgent.onEvent(this, "gdzl-wddj");
            WebViewActivity.enterActivity(getApplicationContext(), API.userRank.getUrl(), "等级", false, false, false);
        } else if (i1 == R.id.rl_address) {
            AnalysisClickAgent.onEvent(this, "gdzl-shdz");
            // The finish callback is empty, so the address screen's result does not change this
            // screen.
            ContactWayActivity.start(ProfileMoreActivity.this, new OnActivityListener() {

                @Override
                public void onFinish() {
                }

            });
        } else if (i1 == R.id.rl_marry) {
            AnalysisClickAgent.onEvent(this, "gdzl-hyzk");
            // The current status is passed in; the callback receives a Boolean and saves it at
            // once before updating the label.
            MarriageActivity.start(getApplicationContext(), accountHelper.isMarried(), new OnNotifationListener() {
                @Override
                public void onNotify(Object data) {
                    boolean isMarry = (Boolean) data;
                    accountHelper.setMarried(isMarry);
                    marryHint.setText(isMarry ? "已婚" : "未婚");
                }
            });
        } else if (i1 == R.id.rl_birthday) {
            AnalysisClickAgent.onEvent(this, "gdzl-sr");
            showBirthdayPicker();
        } else if (i1 == R.id.rl_height) {
            AnalysisClickAgent.onEvent(this, "gdzl-sg");
            showHeightPicker();
        } else if (i1 == R.id.rl_account_safe) {
            AnalysisClickAgent.onEvent(this, "gdzl-zhaq");
            UserSafeActivity.startUserSafeActivity(getApplicationContext(), false, UserSafeActivity.class);
        } else if (i1 == R.id.rl_city) {
            AnalysisClickAgent.onEvent(this, "gdzl-cs");
            // On return, the city is re-read from AccountHelper; an empty city keeps the old
            // label.
            MyCityActivity.start(ProfileMoreActivity.this, new OnActivityListener() {

                @Override
                public void onFinish() {
                    String city = AccountHelper.getInstance(getApplicationContext()).getCity();
                    if (!StringUtils.isEmpty(city)) {
                        cityHint.setText(city);
                    }
                }

            });
        } else if (i1 == R.id.rl_hospital) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "gdzl-djfcyy");
            // With a stored hospital id above 0, the hospitals of its city open in same-city mode.
            // Otherwise selection starts from the province list.
            int hid = AccountHelper.getInstance(getApplicationContext()).getHospitalId();
            if (hid > 0) {
                HospitalUiConfig uiConfig = new HospitalUiConfig();
                uiConfig.isSameCity = true;
                // The picker opens on the city id saved with the hospital; the last argument is
                // null.
                HospitalActivity.start(this, AccountHelper.getInstance(getApplicationContext()).getHospitalCityId(), uiConfig, null);
            } else {
                HospitalProvinceActivity.start(this);
            }
        }
    }


    /**
     * The birthday is written only if it was set. Sync and finish run afterwards, so an exception
     * in any step skips finish() and the screen stays open.
     */
    private void saveAndExit() {
        try {
            if (birthdayCalendar != null && birthdaySet) {
                accountHelper.setBirthday(dateFormat.format(birthdayCalendar.getTime()));
            }
            // Syncs the user after local changes such as the birthday written just above.
            UserSyncManager.getInstance().sync(null, 0);
            ExtendOperationController.getInstance().execute(-404, "");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置生日
     */
    void showBirthdayPicker() {
        // Changes go only to birthdayCalendar and the label; nothing is stored until saveAndExit.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar.MONTH, so no offset is needed;
                // for example, 1990, 4, 12 becomes 12 May 1990.
                birthdayCalendar.set(year, month, dayOfMonth);
                birthdaySet = true;
                birthdayHint.setText(chineseDateFormat.format(birthdayCalendar.getTime()));
            }
        }, birthdayCalendar.get(Calendar.YEAR), birthdayCalendar.get(Calendar.MONTH), birthdayCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showHeightPicker() {
        final List<String> heights = new ArrayList<>();
        // Builds 151 labels, from "100.0CM" to "250.0CM"; the float cast makes them read like the
        // text loadProfile writes.
        for (int i = 100; i <= 250; i++) {
            heights.add((float) i + "CM");
        }
        // Preselects the current height by matching the label text, e.g. "170.0CM" gives index 70.
        // An empty or unmatched label gives -1, which is clamped to 0, so the list starts at
        // "100.0CM".
        ChooceStringDialog dialog = new ChooceStringDialog(this, heights, Math.max(0, heights.indexOf(heightHint.getText().toString())));
        dialog.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The label is set first because saveHeight reads the value back from it.
                heightHint.setText(heights.get(which));
                saveHeight();
            }
        });
        dialog.show();
    }

    private void saveHeight() {
        String heightS = heightHint.getText().toString();
        // An empty label means no height was chosen, so nothing is saved.
        if (heightS.equals("")) {
            return;
        }
        try {
            // Stripping "CM" from "170.0CM" leaves "170.0", which parses to 170.0. Any other text
            // leads to the invalid-height toast instead of a save.
            Float heightF = Float.valueOf(heightS.replace("CM", ""));
            LogUtils.log(logTag, "heightF：" + heightF);
            accountHelper.setHeight(heightF);
            ExtendOperationController.getInstance().execute(-402, "");
        } catch (NumberFormatException e) {
            ToastUtils.showRes(this, R.string.invalid_body_height);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rank view and clears the field, which makes the null check in onPause hold.
        if (rankView != null) {
            rankView.release();
            rankView = null;
        }
    }


    /**
     * Called once a hospital has been set elsewhere; the name is re-read from AccountHelper, and
     * an empty one keeps the old label.
     */
    public void onEventMainThread(HospitalSetEvent event) {
        String hospital = AccountHelper.getInstance(getApplicationContext()).getHospitalName();
        if (!StringUtils.isEmpty(hospital)) {
            hospitalHint.setText(hospital);
        }
    }

}
