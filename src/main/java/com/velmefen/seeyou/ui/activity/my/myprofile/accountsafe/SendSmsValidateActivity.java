/*
 * Requests an SMS verification code for the phone number passed in the intent, then checks the
 * code the user types. Both steps go through requestSmsCode. A null smsCode asks the server to
 * send a code and starts a resend countdown from the returned "time" value; a non-null one
 * verifies that code. After verification the screen either closes, for the suspicious-user check,
 * or opens BindingPhoneActivity with the returned ticket. A server code of 11000110 opens an image
 * verification whose answer re-enters requestSmsCode as imageCode. The smsSent flag, set once a
 * code is sent, makes leaving the screen ask for confirmation.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.velmefen.seeyou.ui.activity.user.PhoneImageVerificationController;
import com.velmefen.seeyou.ui.activity.user.password.IPasswordListener;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @desc 验证短信并绑定手机
 */
public class SendSmsValidateActivity extends PeriodBaseActivity implements
		OnClickListener {

	private TextView tipView;
	private Button btnSubmit;
	private Button btnResend;
	private EditText codeEdit;
	private TextView newsTipView;

	/**
	 * The running resend timer. It stays non-null while running, so startCountdown never starts a
	 * second one, and onFinish clears it.
	 */
	private SendSmsCountDownTimer countDownTimer;
	/**
	 * Seconds left before a resend is allowed. It is set from the server's "time" field and
	 * lowered by each timer tick as it is displayed.
	 */
	private int countdownSeconds = 0; // 重新发送验证码
	private String phone;
	/**
	 * Read from the intent. Besides choosing the request flag and the step after verification, it
	 * also turns on the custom transitions in overrideTransition.
	 */
	private boolean doubtfulVali; // 是否为可疑用户验证

	private static IPasswordListener passwordListener;

	/**
	 * Builds the launch intent for both start overloads. FLAG_ACTIVITY_NEW_TASK lets the caller
	 * pass a context that is not an activity.
	 */
	@NonNull
	private static Intent createIntent(Context context, String obj,
			boolean isDoubtfulVali) {
		Intent intent = new Intent(context, SendSmsValidateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("phone", obj);
		intent.putExtra("isDoubtfulVali", isDoubtfulVali);
		return intent;
	}

	/**
	 * 绑定手机
	 * 
	 * @param context
	 * @param phone
	 */
	public static void start(Context context, String phone) {
		context.startActivity(createIntent(context, phone, false));
	}

	/**
	 * 可疑用户验证
	 * 
	 * @param context
	 * @param phone
	 * @param isDoubtfulVali
	 */
	public static void start(Context context, String phone,
			boolean isDoubtfulVali) {
		context.startActivity(createIntent(context, phone, isDoubtfulVali));
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_change_phone_smsvalidate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must run before overrideTransition below, because it sets bUseCustomAnimation, which the
		// transition check reads.
		readIntentExtras();

		overrideTransition(R.anim.activity_bottom_in,
				R.anim.activity_bottom_in_notchange);

		initView();
		// Runs after initView because it writes into the views found there.
		updateTipText();
	}

	/**
	 * Fills the hint with the masked phone number. In suspicious-user mode it also shows the extra
	 * tip, prefixes the hint and swaps the title bar's left icon for a close icon.
	 */
	private void updateTipText() {
		String tipStr = getResources().getString(
				R.string.txt_tips_change_phone_sendvalidate,
				UserBindPhoneControl.getInstance().maskPhone(phone));

		if (doubtfulVali) {
			newsTipView.setVisibility(View.VISIBLE);
			tipStr = "点击下方获取验证码，" + tipStr;
			getTitleBar().setLeftButtonRes(R.drawable.nav_btn_close);
			btnSubmit.setText("");
		} else {
			newsTipView.setVisibility(View.GONE);
			btnSubmit.setText("");
		}
		tipView.setText(tipStr);
	}

	/**
	 * Set true once a code has been sent and false again after a successful verification. Only
	 * this flag decides whether confirmExit shows a dialog.
	 */
	private boolean smsSent = false; // 注意，这个变量和 doubtfulVali 互不影响

	private void initView() {

		getTitleBar().setTitle(R.string.user_safe);
		// The title bar's left button goes through the same confirmation as the hardware back key.
		getTitleBar().setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		tipView = (TextView) findViewById(R.id.tv_changephone_tip);
		btnSubmit = (Button) findViewById(R.id.btn_yes);
		btnResend = (Button) findViewById(R.id.btn_afresh);
		codeEdit = (EditText) findViewById(R.id.ed_code);
		newsTipView = (TextView) findViewById(R.id.tv_bindphone_news_tip);

		codeEdit.addTextChangedListener(textWatcher);

		// Starts disabled; the text watcher enables it once the field holds non-blank text.
		btnSubmit.setEnabled(false);

		setListeners();
	}

	private void setListeners() {

		btnSubmit.setOnClickListener(this);
		btnResend.setOnClickListener(this);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank input, including spaces only, disables submit and shows the inactive
			// background. Anything else enables it with the red selector.
			if (s.toString().trim().length() == 0) {
				btnSubmit.setEnabled(false);
				SkinManager
						.getInstance()
						.setDrawableBackground(btnSubmit,
								com.velmefen.seeyou.account.R.drawable.btn_noclick_press);

			} else {
				btnSubmit.setEnabled(true);
				SkinManager
						.getInstance()
						.setDrawableBackground(btnSubmit,
								com.velmefen.seeyou.account.R.drawable.btn_red_selector);

			}
		}

	};

	public void readIntentExtras() {
		Intent intent = this.getIntent();
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			doubtfulVali = intent.getBooleanExtra("isDoubtfulVali", false);
			// Custom open and close animations are used only for the suspicious-user check.
			bUseCustomAnimation = doubtfulVali;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_yes) {
			verifyCode();

		} else if (id == R.id.btn_afresh) {
			// A resend passes no image code and no SMS code, so requestSmsCode treats it as a send
			// request.
			requestSmsCode("", null);

		}

	}

	/**
	 * 校验验证码
	 */
	private void verifyCode() {
		String code = codeEdit.getText().toString();

		// Empty and non-numeric codes are stopped with a toast. Only a numeric code is passed on
		// as smsCode for verification.
		if (StringUtils.isEmpty(code)) {
			ToastUtils.show(getApplicationContext(),
					"请输入手机接收到的验证码~");
		} else if (!StringUtils.isNumber(code)) {
			ToastUtils.show(getApplicationContext(), "");

		} else {
			requestSmsCode("", code);
		}
	}

	/**
	 * 发送校验码
	 * 
	 * @param imageCode
	 * @param smsCode
	 */
	private void requestSmsCode(final String imageCode, final String smsCode) {
		// Any exception while preparing the request is caught below and only printed, so no
		// request is made. One example is Integer.parseInt on a non-numeric nation code.
		try {

			final String phoneNumber = phone;
			String country_code = AccountHelper
					.getInstance(getApplicationContext()).getNationCode();
			// Falls back to 86 when the account has no stored nation code.
			if (StringUtils.isEmpty(country_code)) {
				country_code = String.valueOf("86");
			}
			// An empty phone is rejected first. A number is refused as malformed only when it both
			// fails isPhoneNumber and is not 11 characters long. An offline device is refused
			// before any task starts.
			if (StringUtils.isEmpty(phoneNumber)) {
				ToastUtils.show(this, "");
			} else if (!StringUtils.isPhoneNumber(phoneNumber)
					&& phoneNumber.length() != 11) {
				ToastUtils.show(this,
						"您输入的手机号格式不对，请重新输入");
			} else if (NetWorkStatusUtil.isNetworkAvailable(this) == false) {
				ToastUtils.show(this,
						"");
			} else {
				final int countryCodeNumber = Integer.parseInt(country_code);
				// Runs the request as a worker task with a loading indicator. onExcute runs off
				// the UI thread and onFinish handles its result.
				ThreadUtil.addTaskWithLoading(this, false, "正在请求验证码",
						new ThreadUtil.ITasker() {
							@Override
							public Object onExcute() {
								// The network is checked again on the worker thread. When offline,
								// a fresh HttpResult is returned instead of calling the server.
								if (NetWorkStatusUtil.isNetworkAvailable(SendSmsValidateActivity.this
										.getApplicationContext())) {
									// The suspicious-user flag is sent to the server as the string
									// "1" or "0".
									int isDoubtfulVali = doubtfulVali ? 1 : 0;
									return MainController.getInstance()
											.requestPhoneVerification(SendSmsValidateActivity.this,
													phoneNumber,
													countryCodeNumber,
													imageCode, smsCode,
													String.valueOf(isDoubtfulVali));
								} else {
									return new HttpResult();
								}
							}

							@Override
							public void onFinish(Object obj) {
								HttpResult rs = (HttpResult) obj;
								// A missing result object or result body ends the callback with no
								// message.
								if (rs == null || rs.getResult() == null) {
									return;
								}
								if (rs == null
										|| rs.getResult() == null
										|| !HttpController
												.getInstance()
												.isSuccess(rs.getResult()
														.toString())) {
									// Any failure code except 11000110 is shown to the user as the
									// server's message. 11000110 opens the image verification
									// instead.
									if (rs == null
											|| HttpController.getInstance()
													.getCode(rs.getResult()
															.toString()) != 11000110) {
										ToastUtils.show(SendSmsValidateActivity.this
												.getApplicationContext(),
												HttpController
														.getInstance()
														.getMessage(rs.getResult()
																.toString()));
									} else {
										PhoneImageVerificationController.getInstance()
												.showImageVerification(SendSmsValidateActivity.this,
														null, phoneNumber,
														new OnCallBackListener() {

															@Override
															public void onCallBack(
																	Object obj) {
																// The image verification's answer is sent as
																// imageCode with no SMS code, so this repeats the
																// send request.
																String code = (String) obj;
																requestSmsCode(
																		code,
																		null);
															}
														});
									}
								} else {
									try {
										String result = HttpController.getInstance()
												.getData(rs.getResult().toString());
										// A non-empty smsCode means this call was a verification;
										// otherwise it was a send request.
										if (!StringUtils.isEmpty(smsCode)) {
											// Cleared so that leaving after a successful check no
											// longer asks for confirmation.
											smsSent = false;
											if (doubtfulVali) {
												finish();
											} else {
												// The data is parsed as JSON, and its "ticket" value
												// is handed to BindingPhoneActivity. Empty data
												// opens nothing.
												if (!StringUtils.isEmpty(result)) {
													String ticket = StringUtils.getJsonString(
															new JSONObject(result),
															"ticket");
													BindingPhoneActivity
															.startWithTicket(SendSmsValidateActivity.this,
																	ticket);
												}
											}
										} else {
											if (!StringUtils.isEmpty(result)) {
												// Only a send that returns non-empty data counts as
												// sent and starts the countdown.
												smsSent = true;
												ToastUtils
														.show(SendSmsValidateActivity.this
																.getApplicationContext(),
																"验证码发送成功，请查收！");
												JSONObject json = new JSONObject(
														result);
												// Example: a "time" of 60 gives a 60000 ms timer
												// that ticks every second, and the resend button
												// shows 60, 59 and so on.
												countdownSeconds = StringUtils
														.getJsonInt(json, "time");
												// Wrapped so that a failure while starting the timer
												// is only printed and does not escape the result
												// callback.
												startCountdownSafely();
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 开始重新发送倒计时
	 */
	private void startCountdownSafely() {
		try {
			startCountdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 开始重新发送倒计时
	 */
	private void startCountdown() {

		// With no time left, the resend button is enabled at once. Otherwise it is disabled and
		// labelled with the remaining seconds.
		if (countdownSeconds <= 0) {
			btnResend.setEnabled(true);
			SkinManager
					.getInstance()
					.setDrawableBackground(btnResend,
							com.velmefen.seeyou.account.R.drawable.btn_red_selector);
			btnResend.setText("");
		} else {
			btnResend.setText(getResources().getString(
					R.string.txt_send_sms_again, countdownSeconds));
			btnResend.setEnabled(false);
			SkinManager
					.getInstance()
					.setDrawableBackground(btnResend,
							com.velmefen.seeyou.account.R.drawable.btn_noclick_press);
		}

		// A timer that is already running keeps its own end time and just displays the newly set
		// countdownSeconds. With zero seconds, a new timer ends at once and onFinish re-enables
		// the button.
		if (countDownTimer == null) {
			countDownTimer = new SendSmsCountDownTimer(countdownSeconds * 1000,
					1000);
			countDownTimer.start();
		}
	}

	class SendSmsCountDownTimer extends CountDownTimer {

		public SendSmsCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Disables the button again if it was enabled during the countdown.
			if (btnResend.isEnabled() == true) {
				btnResend.setEnabled(false);
				SkinManager
						.getInstance()
						.setDrawableBackground(btnResend,
								com.velmefen.seeyou.account.R.drawable.btn_noclick_press);

			}
			// The post-decrement shows the current value, then lowers it for the next tick.
			btnResend.setText(getResources().getString(
					R.string.txt_send_sms_again, countdownSeconds--));
		}

		@Override
		public void onFinish() {

			btnResend.setEnabled(true);
			SkinManager
					.getInstance()
					.setDrawableBackground(btnResend,
							com.velmefen.seeyou.account.R.drawable.btn_red_selector);
			btnResend.setText("");
			// Cleared so that the next successful send can start a new timer.
			countDownTimer = null;
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Shared by the back key and the title bar's left button. After a code has been sent it asks
	 * before closing; otherwise it acts as a plain back press.
	 */
	private void confirmExit() {
		if (smsSent) {
			final XiuAlertDialog dialog = new XiuAlertDialog(this, "",
					"验证码短信可能略有延迟，确定返回并重新开始？");
			dialog.setButtonOkText("");
			dialog.setButtonCancelText("");
			dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
				@Override
				public void onOk() {
					dialog.dismiss();
					// This finish also plays the bottom-out animation when custom animation is on.
					finish();
				}

				@Override
				public void onCancle() {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 覆写关闭动画
	 */
	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so this exit animation is used in place of the default one. It
		// takes effect only when bUseCustomAnimation is true.
		overrideTransition(0, R.anim.activity_bottom_out);
	}

	/*
	 * 覆写切换动画
	 */
	private void overrideTransition(int in, int out) {
		// Both onCreate and finish call this, so the transitions apply only when the intent asked
		// for the suspicious-user check.
		if (bUseCustomAnimation && Build.VERSION.SDK_INT > 4) {
			overridePendingTransition(in, out);
		}
	}
}
