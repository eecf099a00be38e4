/*
 * Lets the user view and edit one postal contact address: recipient, detail, zipcode, phone, and a
 * province/city/area region. onCreate first records whether the Intent came through the URI
 * protocol, then binds views and listeners, then fills the fields from AccountHelper and builds
 * the region label from names looked up through AddressController. The three region ids live in
 * int fields that change only when the AddressDialog reports a complete pick, while the label text
 * only shows names. Saving checks the fields in a fixed order, sends them through UserNameManager,
 * and on success writes them back to AccountHelper, notifies the web side when opened by URI, and
 * finishes. Going back compares the fields with the stored values and asks before unsaved edits
 * are dropped.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.dialog.bottom.AddressDialog;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * MODULE_NAME：个人中心-联系地址
 */
@SuppressLint("ResourceAsColor")
public class ContactWayActivity extends PeriodBaseActivity {
    private static final String TAG = "ContactWayActivity";

    /**
     * Kept static because start only hands a class to Helper.startActivity, so no instance exists
     * yet to receive it; onDestroy of whichever instance runs next reads it, and createIntent
     * leaves it as the last start call set it.
     */
    private static OnActivityListener activityListener;

    public static void start(Context context, OnActivityListener activityListener1) {
        ContactWayActivity.activityListener = activityListener1;
        Helper.startActivity(context, ContactWayActivity.class);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a non-Activity context; unlike start,
     * no listener is registered here.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ContactWayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private EditText etTargetName;
    private EditText etDetail;
    private EditText etZipcode;
    private EditText etPhoneNumber;
    private RelativeLayout regionLayout;
    private TextView regionText;
    /**
     * Region label built in initData from the stored ids; isUnchanged compares the current label
     * against it.
     */
    private String savedRegion = "";
    private Button btnSave;
    /**
     * Loaded from AccountHelper and replaced only by a complete AddressDialog pick; these ids, not
     * the label text, are what saveAddress sends and stores.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    /**
     * Set once by checkUriParam during onCreate; decides whether back and save post a
     * WebViewEvent.
     */
    private boolean fromUriProtocol;
    private XiuAlertDialog leaveDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; any exception from the listener is caught and printed so
        // teardown still completes.
        try {
            if (activityListener != null) {
                activityListener.onFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        //通过协议跳转进入时，通知web端
        if (fromUriProtocol) {
            // Posted before the unsaved-changes check, so the web side gets this empty-payload
            // event even when the user then cancels the dialog and stays.
            EventBus.getDefault().post(new WebViewEvent(14, "user/address", "", ""));
        }
        //返回是否需要提示保存
        if (!isUnchanged()) {
            // The same dialog built in initViews is reused, and its listener is set again on every
            // back press.
            leaveDialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

                @Override
                public void onOk() {
                    // Calls the superclass directly; calling this.onBackPressed here would run the
                    // unsaved check again and reopen the dialog.
                    ContactWayActivity.super.onBackPressed();
                    leaveDialog.dismiss();
                }

                @Override
                public void onCancle() {
                    leaveDialog.dismiss();
                }
            });
            leaveDialog.show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViews must find the views before initData writes into them, and
        // bindListeners uses those view fields.
        checkUriParam();
        initViews();
        initData();
    }

    private void checkUriParam() {
        //是否通过uri协议跳转进入
        if (UIInterpreterParam.isFromUri(getIntent())) {
            fromUriProtocol = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_contact_way;
    }

    private void initViews() {
        getTitleBar().setTitle(R.string.contact_info);
        btnSave = (Button) findViewById(R.id.btnSave);
        etTargetName = (EditText) findViewById(R.id.et_address_target_name);
        etDetail = (EditText) findViewById(R.id.et_address_detail);
        etZipcode = (EditText) findViewById(R.id.et_address_zipcode);
        etPhoneNumber = (EditText) findViewById(R.id.et_address_phone_number);
        regionLayout = (RelativeLayout) findViewById(R.id.rl_shengshiqu);
        regionText = (TextView) findViewById(R.id.tv_shengshiqu_content);
        leaveDialog = new XiuAlertDialog(this, R.string.prompt, R.string.promote_address_leave_with_unsave);
        bindListeners();
    }

    private void showAddressDialog() {
        // The dialog opens positioned on the currently held ids.
        AddressDialog dialog = new AddressDialog(this, provinceId, cityId, areaId) {

            @Override
            public void onAddressConfirmed(boolean isFullFinished, int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
                // Only a complete pick replaces the ids; otherwise the held ids stay and the label
                // is rebuilt from them, because onAddressChanged may have left preview names in
                // it.
                if (isFullFinished) {
                    LogUtils.debug(TAG, "-->shengId:" + provinceId + "" + cityId + "" + areaId);
                    ContactWayActivity.this.provinceId = provinceId;
                    ContactWayActivity.this.cityId = cityId;
                    ContactWayActivity.this.areaId = areaId;
                    // Names are joined with no separator, e.g. "A", "B", "C" give the label "ABC".
                    String newTexto = provinceName + cityName + areaName;
                    setTextWithSkin(regionText, newTexto);
                } else {
                    // The label goes back to the region whose ids are kept.
                    setTextWithSkin(regionText, AddressController.getInstance().getRegionNameByCode(ContactWayActivity.this.provinceId)
                            + AddressController.getInstance().getRegionNameByCode(ContactWayActivity.this.cityId)
                            + AddressController.getInstance().getRegionNameByCode(ContactWayActivity.this.areaId));
                }
            }

            @Override
            public void onAddressChanged(String provinceName, String cityName, String areaName) {
                // Preview only: the label follows the wheel while the three ids stay untouched
                // until onAddressConfirmed.
                String newTexto = provinceName + cityName + areaName;
                setTextWithSkin(regionText, newTexto);
            }
        };
        dialog.show();
    }

    private void bindListeners() {
        // 所在省市区
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressDialog();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        etTargetName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View arg0, boolean hasFocus) {
                // On focus loss the text is passed back through setTextWithSkin so its colour
                // matches whether it is empty; a typed "null" is cleared.
                if (!hasFocus) {
                    // 此处为失去焦点时的处理内容
                    String str = etTargetName.getText().toString();
                    setTextWithSkin(etTargetName, str);
                }
            }
        });
        etDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus) {
                    // 此处为失去焦点时的处理内容
                    String str = etDetail.getText().toString();
                    setTextWithSkin(etDetail, str);
                }
            }
        });
        etZipcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus) {
                    // 此处为失去焦点时的处理内容
                    String str = etZipcode.getText().toString();
                    setTextWithSkin(etZipcode, str);
                }
            }
        });
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus) {
                    // 此处为失去焦点时的处理内容
                    String str = etPhoneNumber.getText().toString();
                    setTextWithSkin(etPhoneNumber, str);
                }
            }
        });

        getTitleBar().setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // The database must be open before getRegionNameByCode is called, both below and in the
        // dialog callback.
        AddressController.getInstance().openDatabase(getApplicationContext());
        accountHelper = AccountHelper.getInstance(getApplicationContext());
        setTextWithSkin(etTargetName, accountHelper.getAddressRecipient());
        setTextWithSkin(etDetail, accountHelper.getAddressDetail());
        setTextWithSkin(etZipcode, accountHelper.getAddressZipcode());
        setTextWithSkin(etPhoneNumber, accountHelper.getAddressPhone());
        provinceId = accountHelper.getProvinceId();
        cityId = accountHelper.getCityId();
        areaId = accountHelper.getAreaId();
        // Same three-name concatenation as the dialog uses, so an unchanged region gives an equal
        // string in isUnchanged.
        savedRegion = AddressController.getInstance().getRegionNameByCode(provinceId) + AddressController.getInstance().getRegionNameByCode(cityId) + AddressController.getInstance().getRegionNameByCode(areaId);
        setTextWithSkin(regionText, savedRegion);
    }

    private AccountHelper accountHelper;

    /**
     * Non-empty text other than the literal "null" is shown in red_b; empty, null or "null" clears
     * the view and uses black_b. Because saveAddress reads regionText, a cleared label fails the
     * region check. Exceptions are printed and swallowed.
     */
    private void setTextWithSkin(TextView textView, String text) {
        try {
            if (!TextUtils.isEmpty(text) && !text.equals("null")) {
                SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                textView.setText(text);
            } else {
                SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                textView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values come from the views at click time and are captured as finals so the async callback
     * stores exactly what was sent.
     */
    private void saveAddress() {
        try {
            // 收件人
            final String strTargetName = etTargetName.getText().toString();
            // 详细地址
            final String strDetail = etDetail.getText().toString();
            // 邮编
            final String strZipcode = etZipcode.getText().toString();
            // 手机号码
            final String strPhoneNumber = etPhoneNumber.getText().toString();
            // 地区：省市区
            final String region = regionText.getText().toString();

            // Checks run in this order and only the first failing one shows its toast; nothing is
            // sent unless all pass.
            if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                ToastUtils.show(this, "");
            } else if (StringUtils.isEmpty(strTargetName)) {
                ToastUtils.show(this, "");
            } else if (StringUtils.isEmpty(strDetail)) {
                ToastUtils.show(this, " 请输入详细地址哦~");
            } else if (StringUtils.isEmpty(strZipcode)) {
                ToastUtils.show(this, "");
            } else if (strZipcode.length() != 6) {
                ToastUtils.show(this, " 请输入正确的收货人邮编哦~");
            } else if (StringUtils.isEmpty(strPhoneNumber)) {
                ToastUtils.show(this, "");
            } else if (!StringUtils.isPhoneNumber(strPhoneNumber)) {
                ToastUtils.show(this, "联系方式有误,请输入正确的手机号码.");
            } else if (StringUtils.isEmpty(region)) {
                ToastUtils.show(this, "");
            } else {
                String userkey = AccountHelper.getInstance(getApplicationContext())
                        .getUserKey();
                final PhoneProgressDialog phoneProgressDialog = new PhoneProgressDialog();
                phoneProgressDialog.show(this, "", null);
                LogUtils.debug(TAG, "shengId:" + provinceId + "" + cityId + ""
                        + areaId);
                // Cleared before the request goes out, whatever its outcome.
                AccountHelper.getInstance(getApplicationContext()).setAddressSynced(false);
                // Sends the held region ids, not the label text.
                UserNameManager.getInstance().updateUserAddress(this, userkey, strTargetName,
                        strDetail, strZipcode, strPhoneNumber, provinceId, cityId,
                        areaId, new UserNameManager.onUserAddressSuccessUpdateListener() {

                            @Override
                            public void onFail(String errorMessage) {
                                // On failure the input stays on screen and AccountHelper keeps its
                                // old values, so back still reports unsaved changes.
                                if (phoneProgressDialog != null) {
                                    phoneProgressDialog.dismiss(ContactWayActivity.this);
                                }
                                String msg = errorMessage;
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "";
                                }
                                ToastUtils.show(ContactWayActivity.this, msg);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtils.show(ContactWayActivity.this, "收货地址保存成功~");
                                // Stored values change only after the server accepts the update.
                                accountHelper.setAddressRecipient(strTargetName);
                                accountHelper.setAddressDetail(strDetail);
                                accountHelper.setAddressZipcode(strZipcode);
                                accountHelper.setAddressPhone(strPhoneNumber);
                                accountHelper.setProvinceId(provinceId);
                                accountHelper.setCityId(cityId);
                                accountHelper.setAreaId(areaId);
                                if (phoneProgressDialog != null) {
                                    phoneProgressDialog.dismiss(ContactWayActivity.this);
                                }
                                //地址结果传回web
                                if (fromUriProtocol) {
                                    // Same event type and key as on back press, but carrying the
                                    // saved address as JSON.
                                    EventBus
                                            .getDefault()
                                            .post(new WebViewEvent(14, "user/address",
                                                    buildAddressJson(region, strTargetName, strDetail, strZipcode, strPhoneNumber, provinceId, cityId, areaId),
                                                    ""));
                                }
                                // Finishing leads to onDestroy, which calls the registered
                                // listener.
                                finish();
                            }
                        });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Keys as sent to the web side; ids go in as numbers, and an exception from put leaves the
     * empty string as the result.
     */
    private String buildAddressJson(String region, String strTargetName, String strDetail, String strZipcode, String strPhoneNumber, int provinceId, int cityId, int areaId) {
        String jsonStr = "";
        try {
            JSONObject object = new JSONObject();
            object.put("address", region);
            object.put("recipient", strTargetName);
            object.put("phone_number", strPhoneNumber);
            object.put("postcode", strZipcode);
            object.put("detail", strDetail);
            object.put("province", provinceId);
            object.put("city", cityId);
            object.put("area", areaId);
            jsonStr = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 是否未编辑
     */
    private boolean isUnchanged() {
        // 收件人
        String strTargetName = etTargetName.getText().toString();
        // 详细地址
        String strDetail = etDetail.getText().toString();
        // 地区：省市区
        String region = regionText.getText().toString();
        // 邮编
        String strZipcode = etZipcode.getText().toString();
        // 手机号码
        String strPhoneNumber = etPhoneNumber.getText().toString();

        // True only when all five compare equal; the region is compared by label, so re-picking a
        // region with the same names still counts as unchanged.
        return StringUtils.isEqual(strTargetName, AccountHelper.getInstance(getApplicationContext()).getAddressRecipient())
                && StringUtils.isEqual(strDetail, AccountHelper.getInstance(getApplicationContext()).getAddressDetail())
                && StringUtils.isEqual(strZipcode, AccountHelper.getInstance(getApplicationContext()).getAddressZipcode())
                && StringUtils.isEqual(strPhoneNumber, AccountHelper.getInstance(getApplicationContext()).getAddressPhone())
                && StringUtils.isEqual(region, savedRegion);
    }

    /**
     * 是否存在空缺项
     */
    private boolean hasEmptyField() {
        // Reads the stored values and savedRegion, not the edit fields; true if any one of them is
        // empty.
        return StringUtils.isEmpty(AccountHelper.getInstance(getApplicationContext()).getAddressRecipient())
                || StringUtils.isEmpty(AccountHelper.getInstance(getApplicationContext()).getAddressDetail())
                || StringUtils.isEmpty(AccountHelper.getInstance(getApplicationContext()).getAddressZipcode())
                || StringUtils.isEmpty(AccountHelper.getInstance(getApplicationContext()).getAddressPhone())
                || StringUtils.isEmpty(savedRegion);
    }
}
