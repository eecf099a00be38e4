/*
 * Runs the phone-verification screen that finishes either a phone registration or, for any other
 * type, a password reset. Callers start it through launch, which passes the phone number, a
 * starting countdown, the nation code and a type as intent extras, and keeps a static listener.
 * onCreate reads the extras, builds the views, starts a one-second timer that gates the resend
 * button, and attaches text watchers that enable the OK button once all three inputs are
 * non-empty. Submitting validates the inputs. Type 2 then runs a RegisterTask that may retry
 * itself with a server-supplied time, while other types call resetPassword on a worker task.
 * Success clears the stored credentials, notifies the listener and finishes.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.PhoneImageVerificationController;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.quavolix.calendar.listener.OnNotifyListener;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneCodeActivity extends PeriodBaseActivity implements View.OnClickListener {

    private Activity activity;

    private EditText phoneCodeInput;

    private Button okButton;

    private Button resendButton;

    private TextView phoneShowView;

    /**
     * Snapshot of the code field taken in submitRegistration; a RegisterTask retry reuses it
     * rather than re-reading the input.
     */
    private String phoneCode;

    private String phone;

    private int nationCode;

    /**
     * Seconds left before the resend button is enabled. It is overwritten from the intent extra,
     * then by the server's "time" value after a resend, and decremented on the timer thread.
     */
    private int countdown = 60;

    private PhoneProgressDialog progressDialog;

    /**
     * Only one timer runs at a time, because startCountdown cancels the previous one before
     * creating a replacement.
     */
    private Timer countdownTimer;

    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private TextView phoneLabel;

    private RegisterTask registerTask;

    /**
     * Kept in a field for the same reason as phoneCode: the retry in RegisterTask.onPostExecute
     * builds its new task from these fields.
     */
    private String password;

    /**
     * One flag per input, set by the watchers. OK is enabled only when the watcher that just fired
     * sees its own field non-empty and the other two flags set.
     */
    private boolean phoneFilled = false;
    private boolean passwordFilled = false;
    private boolean codeFilled = false;

    /**
     * Static, so it outlives the activity instance that launch starts. It is invoked with null
     * after a successful registration or reset, and whichever launch call ran last replaces it.
     */
    private static OnNotifyListener notifyListener;

    /**
     * Stores the listener before starting the activity so it is in place when a request finishes.
     * The extra keys written here must match the ones read in loadIntentExtras.
     */
    public static void launch(Activity activity, String phone, int countdown, int nationCode, int type, OnNotifyListener listener) {
        notifyListener = listener;
        Intent intent = new Intent();
        intent.setClass(activity, RegisterPhoneCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("time", countdown);
        intent.putExtra("nation_code", nationCode);
        intent.putExtra("type",type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_binding_phone_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Held so that timer callbacks, anonymous listeners and the inner task can reach the
        // activity for runOnUiThread, toasts and controller calls.
        activity = this;

        // Order matters: initViews reads phone, nationCode and type, and startCountdown reads
        // countdown, so the extras must be loaded first. The watchers are attached last.
        loadIntentExtras();
        initViews();
        resetCountdown();
        bindListeners();
    }

    // 2 为注册，其余类型走非注册流程
    private int type = 2;

    /**
     * The type field starts at 2 and is assigned here from the intent. When the "type" extra is
     * absent it stays 2, which selects the registration flow.
     */
    private void loadIntentExtras() {

        Intent intent = getIntent();

        phone = intent.getStringExtra("phone");
        nationCode = intent.getIntExtra("nation_code",0);
        // A missing "time" extra gives 0, so startCountdown enables the resend button immediately.
        countdown = intent.getIntExtra("time", 0);

        type = intent.getIntExtra("type",2);
        if(type == 2){
            getTitleBar().setTitle("");
        }else if(type == 1){
            getTitleBar().setTitle("");
        }else if(type == 3){
            getTitleBar().setTitle("");
        }
    }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.ed_password);
        passwordConfirmInput = (EditText) findViewById(R.id.ed_password_two);

        phoneLabel = (TextView) findViewById(R.id.tv_phone);
        phoneCodeInput = (EditText) findViewById(R.id.ed_phone_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setEnabled(false);

        resendButton = (Button) findViewById(R.id.btn_afresh);

        phoneShowView = (TextView) findViewById(R.id.tv_phone_show);
        TextView tv_phone_title = (TextView)findViewById(R.id.tv_phone_title);

        phoneShowView.setText(phone);


        if(type == 2){
            okButton.setText("");
            tv_phone_title.setText("");
        }else if(type == 1){
            okButton.setText("");
            tv_phone_title.setText("");
        }else if(type == 3){
            okButton.setText("");
        }

        // Shows the number with a leading plus and the nation code, for example nation code 44 and
        // phone 7700 give "+44  7700".
        phoneLabel.setText("+"+nationCode+"  "+phone);

        // Asks the binding controller to toggle the soft keyboard after a delay, so it can appear
        // once the layout is shown.
        BindingController.getInstance(activity).toggleSoftInputDelayed();
    }

    /**
     * Thin wrapper called both at startup and after a successful resend, so both paths go through
     * the same restart logic.
     */
    private void resetCountdown() {
        startCountdown();
    }

    /**
     * Sets the button state at once for the current countdown, then schedules ticks at a 1 s delay
     * and a 1 s period. With countdown 3 the button shows 3, then 2, 1 and 0 on the first three
     * ticks. The fourth tick sees 0, enables the button and cancels the timer, about 4 s after the
     * start.
     */
    public void startCountdown() {

        if (countdown <= 0) {
            resendButton.setEnabled(true);
            SkinManager.getInstance().setDrawable((View) resendButton,R.drawable.btn_red_selector);
            resendButton.setText(getResources().getString(R.string.txt_get_sms));
        } else {
            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdown));
            resendButton.setEnabled(false);
            SkinManager.getInstance().setDrawable((View) resendButton,R.drawable.btn_noclick_press);
        }

        // Cancelling the old timer first stops two timers from decrementing the shared countdown
        // together when a resend restarts it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the Timer's background thread, so every view change is posted
                // through runOnUiThread. The decrement itself happens on the timer thread.
                if (countdown <= 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendButton.setEnabled(true);
                            SkinManager.getInstance().setDrawable((View) resendButton,R.drawable.btn_red_selector);
                            resendButton.setText(getResources().getString(R.string.txt_get_sms));
                        }
                    });
                    countdownTimer.cancel();
                } else {
                    // The decrement runs before the UI post, so the label shows the new value. The
                    // Runnable reads the field when it runs on the UI thread.
                    countdown--;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendButton.setEnabled(false);
                            SkinManager.getInstance().setDrawable((View) resendButton,R.drawable.btn_noclick_press);
                            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdown));
                        }
                    });
                }
            }
        }, 1000, 1000);
    }


    /**
     * Attached to the code input in bindListeners. Clearing the field unconditionally disables OK,
     * and a non-empty field either enables or disables OK depending on the other two flags.
     */
    TextWatcher phoneCodeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            if (text.length() != 0) {

                phoneFilled = true;
                if(codeFilled && passwordFilled){
                    okButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) okButton,R.drawable.btn_red_selector);
                }else{
                    okButton.setEnabled(false);
                    SkinManager.getInstance().setDrawable((View) okButton,R.drawable.btn_noclick_press);
                }
            } else {
                phoneFilled = false;
                okButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) okButton,R.drawable.btn_noclick_press);
            }
        }
    };

    /**
     * Attached to the password input. When the field becomes non-empty but the other flags are not
     * both set, it leaves OK in its current state rather than disabling it.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String  text = s.toString().trim();
            if(text.length() != 0){

                passwordFilled = true;
                if(phoneFilled && codeFilled){
                    okButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) okButton,R.drawable.btn_red_selector);
                }
            }else {
                passwordFilled = false;
                okButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) okButton,R.drawable.btn_noclick_press);
            }

        }
    };

    /**
     * Attached to the confirm-password input, and it drives codeFilled. An empty field disables OK
     * at once.
     */
    TextWatcher passwordConfirmWatcher  = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String text = s.toString().trim();
            if(text.length() != 0){

                codeFilled = true;
                if(phoneFilled && passwordFilled){

                    okButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) okButton,R.drawable.btn_red_selector);
                }
            }else {

                codeFilled = false;
                okButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) okButton,R.drawable.btn_noclick_press);
            }

        }
    };

    /**
     * Called after initViews so that every view referenced here is already found.
     */
    private void bindListeners() {
        phoneCodeInput.addTextChangedListener(phoneCodeWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordConfirmInput.addTextChangedListener(passwordConfirmWatcher);

        okButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // Checks the enabled state again because the click listener is attached regardless of
            // it, so a click on a disabled-looking button does nothing.
            if (okButton.isEnabled()) {
                submitRegistration();
            }
        } else if (id == R.id.btn_afresh) {
            // An empty verify code means a plain request. A non-empty one is only passed when the
            // image-verification callback retries.
            requestSmsCode("");
        }
    }

    /**
     * 校验输入并提交验证码和密码
     */
    private void submitRegistration() {

        // Reads the raw texts without trimming, so the containsBlank check below can reject spaces
        // or line breaks inside either password.
        phoneCode = phoneCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        String newPassword = passwordConfirmInput.getText().toString();


        if (StringUtils.isEmpty(phoneCode)) {

            ToastUtils.show(activity, "请输入手机接收到的验证码");
            return;
        }

        // Checks run in order and stop at the first failure: numeric code, non-empty password,
        // non-empty confirmation, checkPassword on both, no blanks, then equality. For example
        // "1a2b" fails at the numeric check before any password is examined.
        if (!StringUtils.isNumber(phoneCode)) {

            ToastUtils.show(activity, "");
            return;
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.show(activity, "");
            return;
        } else if (StringUtils.isEmpty(newPassword)) {
            ToastUtils.show(activity, "");
            return;
        } else if (!StringToolUtils.checkPassword(activity, password, true) || !StringToolUtils.checkPassword(activity, newPassword, true)) {
            return;
        } else if (StringUtils.containsBlank(password) || StringUtils.containsBlank(newPassword)) {
            ToastUtils.show(activity, "密码中不能含有空格或回车哦~");
            return;
        } else if (!password.equals(newPassword)) {
            ToastUtils.show(activity, "两次输入的密码不一样，请重新输入");
            return;
        }

        // Type 2 registers. Every other value, including 1 and 3, takes the reset-password branch.
        if(type == 2){

            // The token is derived from the current Unix time in seconds. The retry in
            // RegisterTask derives it again from the server's time when the server returns code
            // 11001105.
            long unix_time = System.currentTimeMillis() / 1000;
            String ver = UserController.getInstance().encodeRequestParams(getApplicationContext(), unix_time);

            // The task starts before the progress dialog is shown. Cancelling the dialog cancels
            // the task, which requests interruption.
            registerTask = new RegisterTask(ver, phone, phoneCode, password,nationCode);
            registerTask.execute();

            progressDialog = new PhoneProgressDialog();
            PhoneProgressDialog.show(this, "", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (registerTask != null) {
                        registerTask.cancel(true);
                    }
                }

            });

        }else {


            // Runs resetPassword in onExcute and handles the result in onFinish. The false flag
            // and empty string are passed through to ThreadUtil's loading handling.
            ThreadUtil.addTaskWithLoading(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {

                    HttpResult result = MainController.getInstance().resetPassword(activity, phone, phoneCode, password,nationCode);
                    return result;
                }

                @Override
                public void onFinish(Object object) {

                    HttpResult result = (HttpResult) object;

                    // Success here is checked with result.isSuccess(), while the registration path
                    // checks the raw result text through HttpController.isSuccess. A null result
                    // shows nothing.
                    if (result != null && result.isSuccess()) {

                        ToastUtils.show(activity,"");

                        // Clears the stored account name, password and user info and sets the
                        // login type to "phone" before notifying the listener. The registration
                        // success branch does the same.
                        AccountHelper.getInstance(activity).setAccountName("");
                        AccountHelper.getInstance(activity).setPassword("");

                        AccountHelper.getInstance(getApplicationContext()).setUserInfo(null);
                        AccountHelper.getInstance(getApplicationContext()).setLoginType("phone");

                        if(notifyListener != null){
                            notifyListener.onNotify(null);
                        }

                        finish();
                    } else if (result != null && result.getResult() != null) {
                        // A refusal (such as a wrong code) shows the server's message.
                        ToastUtils.show(activity, HttpController.getInstance().getMessage(result.getResult().toString()));
                    }
                }
            });

        }


    }

    /**
     * 请求获取短信验证码
     */
    private void requestSmsCode(final String verify_code) {

        // The request type follows the same split as submission: type 2 asks for a registration
        // code, and any other type asks for a reset code.
        ThreadUtil.addTaskWithLoading(getApplicationContext(), false, "正在请求验证码", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                HttpResult result = null;

                if (type == 2) {
                    result = MainController.getInstance().sendRegisterCode(activity, phone,nationCode, verify_code);
                } else {

                    result = MainController.getInstance().sendResetCode(activity, phone,nationCode, verify_code);
                }

                return result;
            }

            @Override
            public void onFinish(Object object) {

                HttpResult result = (HttpResult) object;
                // On success the response data is parsed as JSON. If parsing throws, the countdown
                // is not restarted and the button keeps its current state.
                if (result != null && result.getResult() != null && HttpController.getInstance().isSuccess(result.getResult().toString())) {

                    String response = HttpController.getInstance().getData(result.getResult().toString());

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A value of -1 keeps the current countdown. Any other value, such as 60,
                        // replaces it before the timer restarts at that number.
                        int cd_time = StringUtils.getJsonInt(jsonObject, "time");
                        if (cd_time != -1)
                            countdown = cd_time;
                        resetCountdown();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result != null && result.getResult() != null && HttpController.getInstance().getCode(result.getResult().toString()) == 11000110) {
                    PhoneImageVerificationController.getInstance().showImageVerification(RegisterPhoneCodeActivity.this, null, phone, new OnCallBackListener() {
                        @Override
                        public void onCallBack(Object obj) {
                            String code = (String) obj;
                            requestSmsCode(code);
                        }
                    });
                } else if (result != null && result.getResult() != null) {
                    String erro = HttpController.getInstance().getMessage(result.getResult().toString());

                    ToastUtils.show(activity.getApplicationContext(), erro);
                }

            }
        });

    }


    /**
     * An inner class so it can read the activity's fields. Its own phone, code, password and
     * nationCode shadow the outer ones, which is why the retry names the outer fields explicitly.
     */
    class RegisterTask extends AsyncTask<Void, Void, Object> {

        /**
         * The token produced by encodeRequestParams, sent with the registration request.
         */
        private String token = "";
        private String phone;
        private String code;
        private String password;
        private int nationCode;

        public RegisterTask(String token, String phone, String code, String password,int nationCode) {

            this.token = token;

            this.phone = phone;
            this.code = code;
            this.password = password;
            this.nationCode = nationCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Void... param) {

            // Runs on the AsyncTask worker thread. Its HttpResult goes to onPostExecute unless the
            // task was cancelled.
            HttpResult result = MainController.getInstance().registerByPhone(activity, token, phone, code, password,nationCode);
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            try {
                HttpResult hResult = (HttpResult) result;

                // The progress dialog is dismissed before the toast and the finish call.
                if (hResult != null && hResult.getResult() != null && HttpController.getInstance().isSuccess(hResult.getResult().toString())) {

                    if (progressDialog != null) {
                        PhoneProgressDialog.dismiss(RegisterPhoneCodeActivity.this);
                    }

                    ToastUtils.show(activity, getResources().getString(R.string.register_success));
                    AccountHelper.getInstance(activity).setAccountName("");
                    AccountHelper.getInstance(activity).setPassword("");

                    AccountHelper.getInstance(getApplicationContext()).setUserInfo(null);
                    AccountHelper.getInstance(getApplicationContext()).setLoginType("phone");

                    if(notifyListener != null){
                        notifyListener.onNotify(null);
                    }
                    finish();
                } else if (hResult != null && HttpController.getInstance().getCode(hResult.getResult().toString()) == 11001105) {
                    String response = HttpController.getInstance().getData(hResult.getResult().toString());

                    if (!StringUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        long unix_time = StringUtils.toLong(StringUtils.getJsonString(jsonObject, "time"));
                        String ver = UserController.getInstance().encodeRequestParams(getApplicationContext(), unix_time);

                        // The outer phoneCode and password are the values captured at submission,
                        // so edits made after submitting are not sent.
                        registerTask = new RegisterTask(ver, RegisterPhoneCodeActivity.this.phone, phoneCode, password, RegisterPhoneCodeActivity.this.nationCode);
                        registerTask.execute();
                    }
                } else {
                    if (progressDialog != null) {
                        PhoneProgressDialog.dismiss(RegisterPhoneCodeActivity.this);
                    }
                    // Falls back to the register_fail string when there is no result body or its
                    // message is empty.
                    String response = "";
                    if (hResult != null && hResult.getResult() != null)
                        response = HttpController.getInstance().getMessage(hResult.getResult().toString());
                    if (StringUtils.isEmpty(response))
                        ToastUtils.show(activity, getResources().getString(R.string.register_fail));
                    else
                        ToastUtils.show(activity, response);
                    if (progressDialog != null) {
                        PhoneProgressDialog.dismiss(RegisterPhoneCodeActivity.this);
                    }
                }
            } catch (Exception e) {
                // A failed cast, a JSON error or a missing result body in the 11001105 check ends
                // up here, and the dialog is dismissed so the screen does not stay blocked.
                e.printStackTrace();
                if (progressDialog != null) {
                    PhoneProgressDialog.dismiss(RegisterPhoneCodeActivity.this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks post updates to the destroyed activity's views.
        countdownTimer.cancel();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly because super.onBackPressed is not called. The screen only
        // closes when the user confirms in this dialog.
        final XiuAlertDialog dialog = new XiuAlertDialog(activity, "", "验证码短信可能略有延迟，确定返回并重新开始？");
        dialog.setButtonOkText("");
        dialog.setButtonCancelText("");
        dialog.setButtonOkBackground(R.drawable.btn_transparent_reb_selector);
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {

                dialog.dismiss();

                // Finishing from OK does not invoke notifyListener, so the caller is told only
                // after a successful submission.
                finish();
            }

            @Override
            public void onCancle() {

                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
