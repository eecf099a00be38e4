/*
 * Collects a phone number and its country code, then asks the server in a background task to send
 * a code. When the server accepts, RegisterPhoneCodeActivity opens with the number, the wait time
 * from the answer, the nation code and this screen's code type. One answer code first sends the
 * user through an image check, after which the same request is repeated with the check's answer.
 * The protected hooks (title, request, code type, onCodeDone) can be overridden, so a subclass
 * reuses the whole flow.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.user.PhoneImageVerificationController;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeController;
import com.velmefen.seeyou.ui.activity.user.login.LoginController;
import com.quavolix.calendar.listener.OnNotifyListener;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONObject;

/**
 * Registering with a phone number: takes the number (and its country), has the server send it a
 * code, then RegisterPhoneCodeActivity takes the code and the password. A registration that
 * succeeds logs the user in and tells the listener given to start.
 */
public class RegisterPhoneActivty extends PeriodBaseActivity implements View.OnClickListener {

    /**
     * Set by start before the screen opens, and read only in onCodeDone. A later start replaces
     * it.
     */
    private static RegisterActivity.onRegisterListener registerListener;

    protected EditText phoneEdit;
    protected TextView countryCodeText;
    /**
     * The default until the picker answers. It is kept as text and turned into a number only when
     * a code is requested.
     */
    protected String countryCode = "86";

    public static void start(Activity activity, RegisterActivity.onRegisterListener listener) {
        registerListener = listener;
        activity.startActivity(new Intent(activity, RegisterPhoneActivty.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_register_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getTitleRes());
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        findViewById(R.id.edit_rl_card).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    protected int getTitleRes() {
        return R.string.register;
    }

    /** The SMS code request for this screen (off the main thread). */
    protected HttpResult requestCode(String phone, int nationCode, String verifyCode) {
        return MainController.getInstance().sendRegisterCode(this, phone, nationCode, verifyCode);
    }

    /** The kind of RegisterPhoneCodeActivity: 2 registers. */
    protected int getCodeType() {
        return 2;
    }

    /** The code screen finished its work. */
    protected void onCodeDone() {
        // Uses whatever user id and type UserController holds at the moment the code screen
        // reports back.
        LoginController.getInstance().notifyLoginSuccess(this, UserController.getInstance().getUserId(this),
                UserController.getInstance().getUserType(this), false, true, null);
        if (registerListener != null) {
            registerListener.onSuccess();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_rl_card) {
            // The picker updates both the label and countryCode. A number already typed stays in
            // its field.
            CountryCodeActivity.start(this, new CountryCodeController.OnCountryCodeListener() {
                @Override
                public void onSelected(String name, String code) {
                    countryCodeText.setText(name + "(+" + code + ")");
                    countryCode = code;
                }
            });
        } else if (v.getId() == R.id.btn_ok) {
            String phone = phoneEdit.getText().toString().trim();
            // The number is trimmed before the check, so spaces around it do not make it fail.
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.show(this, "您输入的手机号格式不对，请重新输入");
                return;
            }
            // The first request sends an empty verify code. Only a retry after the image check
            // sends a real one.
            sendCode(phone, "");
        }
    }

    private void sendCode(final String phone, final String verifyCode) {
        // The code is read once per request and captured, so a country picked while a request is
        // running applies only to the next request.
        final int nationCode = StringUtils.toInt(countryCode);
        ThreadUtil.addTaskWithLoading(this, false, "正在请求验证码", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return requestCode(phone, nationCode, verifyCode);
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                // With no result or no body, the screen shows only the network toast; no code
                // screen or image check follows.
                if (result == null || result.getResult() == null) {
                    ToastUtils.show(getApplicationContext(), "咦？网络不见了，请检查网络连接");
                    return;
                }
                String body = result.getResult().toString();
                HttpController http = HttpController.getInstance();
                if (http.isSuccess(body)) {
                    // If "time" is missing or the data does not parse, time stays 0, and 0 is
                    // still passed to the code screen.
                    int time = 0;
                    try {
                        time = StringUtils.getJsonInt(new JSONObject(http.getData(body)), "time");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // getCodeType and onCodeDone are called on this instance, so a subclass's
                    // overrides decide the kind of code screen and what happens once it is done.
                    RegisterPhoneCodeActivity.launch(RegisterPhoneActivty.this, phone, time, nationCode, getCodeType(),
                            new OnNotifyListener() {
                                @Override
                                public void onNotify(Object object) {
                                    onCodeDone();
                                }
                            });
                } else if (http.getCode(body) == 11000110) {
                    PhoneImageVerificationController.getInstance().showImageVerification(RegisterPhoneActivty.this, null, phone,
                            new OnCallBackListener() {
                                @Override
                                public void onCallBack(Object code) {
                                    // Each answer from the image check starts a fresh request with
                                    // its own loading task. If the server answers the same code
                                    // again, the check appears again.
                                    sendCode(phone, (String) code);
                                }
                            });
                } else {
                    // The screen stays open, so the user can correct the number and press OK
                    // again.
                    ToastUtils.show(getApplicationContext(), http.getMessage(body));
                }
            }
        });
    }
}
