/*
 * Provides an email registration screen that can also hand off to QQ, WeChat or Weibo
 * authorization. A caller opens it with start(), which stores a callback in a static field that
 * onCreate copies into launchListener. Email registration runs validation in attemptRegister, a
 * network call in RegisterTask, and then loginAfterRegister, which reports success and closes the
 * screen. Third-party login is driven by LoginController: authorize() starts it, a
 * LoginThirdPlatFormEvent delivers the token, and bindAccount leads into the same
 * loginAfterRegister path. onDestroy reports onClosed only for user-initiated exits, and clears
 * the static callback only if it still belongs to this screen.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.Token;
import com.velmefen.seeyou.ui.activity.user.login.event.LoginThirdPlatFormEvent;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterActivity extends PeriodBaseActivity implements View.OnClickListener {
	/**
	 * This is static, so it outlives any one screen. It is set by start(), and the last caller
	 * wins. It is cleared when the screen that received it is destroyed.
	 */
	private static onRegisterListener listener;
	/**
	 * The callback seen at creation, kept so onDestroy can tell whether a later start() call has
	 * replaced the static listener before clearing it.
	 */
	private onRegisterListener launchListener;

	private ProgressDialog progressDialog;

	EditText emailEditText;
	EditText passwordEditText;
	EditText nicknameEditText;

	/**
	 * Set when WeChat or Weibo authorization is launched; onResume uses them to detect a return
	 * from those apps without a token.
	 */
	private boolean isWechatLogin;
	private boolean isSinaLogin;

	/**
	 * Captured once in onCreate and passed unchanged to notifyLoginSuccess; the second value is 1
	 * when hasLoggedInBefore is true, else 0.
	 */
	private int loginSourceA;
	private int loginSourceB;
	/**
	 * True only when the back key or the title bar's left button closed the screen, so closing
	 * after success or a LoginEvent does not trigger onClosed.
	 */
	private boolean finishedByUser;


	private static final String TAG = "RegisterActivity";

	/**
	 * Holds the third-party token between the success event and bindAccount's reply; each bind
	 * outcome resets it to null.
	 */
	private Token token = null;

	public interface onRegisterListener {
		public void onSuccess();    //注册成功监听器

		public void onFailure();    //注册失败监听器

		public void onClosed();     //注册界面关闭监听器
	}

	@Override
	public void onBackPressed() {
		finishedByUser = true;
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		launchListener = listener;
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		initViews();
		loginSourceA = UserController.getInstance().getCurrentUserId( this );
		loginSourceB = UserController.getInstance().hasLoggedInBefore( this ) ? 1 : 0;

	}


	@Override
	public int getLayoutId() {
		return R.layout.layout_register;
	}

	private void initViews() {
		getTitleBar().setTitle( R.string.registration );

		getTitleBar().setLeftButtonListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishedByUser = true;
				finish();
			}
		} );

		emailEditText = (EditText) findViewById( R.id.login_et_email );
		passwordEditText = (EditText) findViewById( R.id.login_et_password );
		nicknameEditText = (EditText) findViewById( R.id.login_et_nickname );

		findViewById( R.id.login_btn_finish ).setOnClickListener( this );
		findViewById( R.id.login_iv_qq ).setOnClickListener( this );
		findViewById( R.id.login_iv_sina ).setOnClickListener( this );
		findViewById( R.id.login_iv_wechat ).setOnClickListener( this );

		// Enter in the email field moves focus to the password field and consumes the key; other
		// keys pass through.
		emailEditText.setOnKeyListener( new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						emailEditText.clearFocus();
						passwordEditText.requestFocus();
						b = true;
					}
				}
				return b;
			}
		} );

		// Enter in the password field submits the form, the same as the finish button.
		passwordEditText.setOnKeyListener( new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {

						attemptRegister();
						b = true;
					}
				}
				return b;
			}
		} );
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_btn_finish) {
			attemptRegister();
		} else if (id == R.id.login_iv_qq) {
			startThirdPartyLogin( ShareType.QQ_ZONE );
		} else if (id == R.id.login_iv_wechat) {
			startThirdPartyLogin( ShareType.WX_FRIENDS );
		} else if (id == R.id.login_iv_sina) {
			startThirdPartyLogin( ShareType.SINA );
		}
	}

	/**
	 * Each branch resets the flag of the other platform so onResume reacts only to the platform
	 * just chosen; if WeChat or QQ is not installed, a toast is shown and authorize is never
	 * called.
	 */
	private void startThirdPartyLogin(ShareType type) {
		if (type == ShareType.WX_FRIENDS) {
			isSinaLogin = false;
			if (!SocialService.getInstance().isWechatInstalled( getApplicationContext() )) {
				ToastUtils.show( getApplicationContext(), "未安装微信" );
				return;
			} else {
				isWechatLogin = true;
			}
			LoginController.getInstance().authorize(this, type);
		} else if (type == ShareType.QQ_ZONE) {
			isWechatLogin = false;
			isSinaLogin = false;
			if (!SocialService.getInstance().isQQInstalled( getApplicationContext() )) {
				ToastUtils.show( getApplicationContext(), "未安装QQ" );
				return;
			}
			LoginController.getInstance().authorize(this, type);
		} else {
			isWechatLogin = false;
			// Any type other than WeChat or QQ reaches this branch, but only SINA raises the Weibo
			// flag.
			if (type == ShareType.SINA) {
				isSinaLogin = true;
			}
			LoginController.getInstance().authorize(this, type);
		}
	}

	/**
	 * 微信、微博登录返回时，如果尚未拿到授权，延时关闭等待对话框
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A resume with no token while a WeChat or Weibo flag is set means the user came back
		// without authorizing. After 800 ms the flags are cleared and the phone progress dialog is
		// closed.
		if (token == null && (isWechatLogin || isSinaLogin)) {
			new Handler().postDelayed( new Runnable() {

				@Override
				public void run() {
					isWechatLogin = false;
					isSinaLogin = false;
					PhoneProgressDialog.dismiss( RegisterActivity.this );
				}
			}, 800 );
		}
	}

	public void onEventMainThread(LoginThirdPlatFormEvent event) {
		if (event.isSuccess()) {
			// A successful event stores the token and binds immediately; a failed one just drops
			// any stored token.
			token = event.getToken();
			loginWithThirdPartyToken();
		} else {
			token = null;
		}
	}

	public void loginWithThirdPartyToken() {        //第三方平台登陆
		// The bind callback is local and not the caller's listener, so a bind failure only clears
		// the token and reports nothing to the caller.
		LoginController.getInstance().bindAccount( token, this, new onRegisterListener() {
			@Override
			public void onSuccess() {
				loginAfterRegister( true );
				token = null;
			}

			@Override
			public void onFailure() {
				token = null;
			}

			@Override
			public void onClosed() {
			}
		} );
	}

	/**
	 * 注册或第三方授权成功后执行登录，登录完成后通知监听器并关闭界面
	 */
	private void loginAfterRegister(boolean success) {

		// The static listener is read once here, so the callback that gets onSuccess is whichever
		// start() stored when login began.
		final onRegisterListener registerListener = listener;
		LoginListener listenerLogin = new LoginListener() {
			@Override
			public void onLoginComplete(int userId, HashMap result) {

				if (registerListener != null) {
					registerListener.onSuccess();
				}
				finish();
			}
		};
		// The listener's onSuccess and finish run only once notifyLoginSuccess calls
		// onLoginComplete.
		LoginController.getInstance().notifyLoginSuccess(this, loginSourceA, loginSourceB, true, success, listenerLogin );
	}

	private void attemptRegister() {

		// 检查邮箱
		String email = emailEditText.getText().toString();

		// Validation stops at the first failing rule with a toast, so only one message appears per
		// attempt.
		if (email == null || email.equals( "" )) {
			ToastUtils.show( this, "请输入邮箱~" );
			return;
		}

		if (!StringUtils.isEmail( email )) {
			ToastUtils.show( this, "邮箱格式错误~" );
			return;
		}

		// 检查密码
		String password = passwordEditText.getText().toString();

		if (password == null || password.equals( "" )) {
			ToastUtils.show( this, "请输入密码~" );
			return;
		}

		// Length counts characters as typed: a 5-character password such as "abc12" is rejected,
		// and 6 through 16 pass.
		if (password.length() < 6 || password.length() > 16) {
			ToastUtils.show( this, "密码位数为6-16位哟~" );
			return;
		}
		// 检查昵称
		int length = StringUtils.getDisplayLength( nicknameEditText.getText().toString() );
		// The nickname is measured with getDisplayLength rather than String.length, and anything
		// over 16 units is rejected.
		if (length > 16) {
			ToastUtils.showRes( this, R.string.nickname_limit );
			return;
		}

		new RegisterTask().execute();
	}

	private void showProgressDialog() {
		// The dialog is created with cancelable false, so the user cannot dismiss it while
		// registration is running.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show( this, "", "正在注册", true, false );
			progressDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			} );
		} else {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling after dismissal makes the next showProgressDialog build a fresh dialog.
			progressDialog = null;
		}
	}

	/**
	 * 跳转方法，传入onRegisterListener接口
	 */
	public static void start(Activity activity, onRegisterListener l) {
		// Stored before the launch so the new screen's onCreate can pick it up as launchListener.
		listener = l;
		Intent intent = new Intent();
		intent.setClass( activity, RegisterActivity.class );
		// NEW_TASK lets the screen start even when the caller's context is outside a task.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		activity.startActivity( intent );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This reads the static listener, so if another start() replaced it, the newer callback is
		// the one told about the close.
		if (listener != null && finishedByUser) {
			listener.onClosed();
		}
		// Clearing only a matching listener keeps a second screen's callback alive when an older
		// screen is destroyed later.
		if (listener == launchListener) {
			listener = null;
		}
	}

	class RegisterTask extends AsyncTask<Void, Void, HttpResult> {

		String email;
		String password;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Fields are read here on the UI thread because doInBackground must not touch views.
			// The email is trimmed before sending; the password goes as typed, as at login.
			email = emailEditText.getText().toString().trim();
			password = passwordEditText.getText().toString();
			showProgressDialog();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			return doRegister( params );
		}

		protected HttpResult doRegister(Void... params) {
			// Sends the trimmed email, the user token from UserController, and the password to
			// MainController on the background thread.
			return MainController.getInstance().registerByEmail(
				getApplicationContext(),
				email,
				UserController.getInstance().getUserToken( RegisterActivity.this ),
				password );
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			handleRegisterResult( result );
		}

		protected void handleRegisterResult(HttpResult result) {
			super.onPostExecute( result );
			dismissProgressDialog();
			// Runs on the UI thread after the dialog is dismissed, so the toast and the account
			// fields update safely.
			if (result.isSuccess()) {
				ToastUtils.show( RegisterActivity.this, "注册成功" );
				// Clearing the third-party token, account name and phone leaves the email as the
				// only stored identity for this account.
				AccountHelper.getInstance( getApplicationContext() ).setThirdPlatformToken( "" );
				AccountHelper.getInstance( getApplicationContext() ).setAccountName( "" );
				AccountHelper.getInstance( getApplicationContext() ).setPhone( "" );
				// The stored email is reread from the field and is not trimmed, unlike the value
				// that was sent.
				AccountHelper.getInstance( getApplicationContext() ).setEmail( emailEditText.getText().toString() );
				setResult( RESULT_OK );
				// loginAfterRegister tells the listener of success once login completes.
				loginAfterRegister( true );
				finish();
			} else {
				// Failure keeps the screen open so the user can correct input; only the static
				// listener is told.
				if (listener != null) {
					listener.onFailure();
				}
			}
		}
	}

	// LoginEvent发通知后，通知注册窗口消失
	public void onEventMainThread(LoginEvent event) {
		try {
			// A successful login anywhere in the app closes this screen, with no onSuccess and,
			// since finishedByUser stays false, no onClosed.
			if (event != null && event.isSuccess()) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回调，交给第三方分享服务处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		// Every result is forwarded so the social SDK can complete authorizations, such as QQ or
		// Weibo, that return through this activity.
		SocialService.getInstance().onActivityResult( requestCode, resultCode, data );
	}

}
