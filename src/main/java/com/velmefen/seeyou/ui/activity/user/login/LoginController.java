/*
 * Runs third-party login for QQ, Sina and WeChat and stores the resulting account. `authorize`
 * opens the platform's auth flow through `SocialService`, and `handleAuthResult` then fetches the
 * user's profile. QQ profiles come from an HTTP call to the QQ user-info endpoint; Sina and WeChat
 * profiles come from `SocialService.getUserInfo`. `postThirdPartyLogin` packs the profile as JSON
 * into a `Token` and posts it in a `LoginThirdPlatFormEvent` on `EventBus`. `bindAccount` takes
 * such a `Token` and runs a `BindTask` that logs in on the server, records which platform was
 * used, and may retry with a server-supplied time. `saveLoginResponse` copies a server login
 * response into `UserModel` and `AccountHelper`, which act as the shared store for account state.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.UserModel;
import com.velmefen.seeyou.ui.activity.user.UserPhotoManager;
import com.velmefen.seeyou.ui.activity.user.login.event.LoginThirdPlatFormEvent;
import com.velmefen.seeyou.ui.activity.user.register.RegisterActivity;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.share.AuthException;
import com.oblatia.framework.share.AuthListener;
import com.oblatia.framework.share.GetDataListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关的调用控制器
 * 
 */
public class LoginController extends VelmefenController
{
	/**
	 * Created on the first `getInstance` call and returned unchanged afterwards.
	 */
	private static LoginController para_instance;
	public static final String TAG = "LoginController";
	public String pendingOpenId;
	/**
	 * `fetchQqUserInfo` appends access_token, oauth_consumer_key and openid query parameters to
	 * this endpoint.
	 */
	private final String qqUserInfoUrl = "https://graph.qq.com/user/get_user_info";//根据openid获取qq用户信息


	public static LoginController getInstance()
	{
		if (para_instance == null)
		{
			para_instance = new LoginController();
		}
		return para_instance;
	}

	public SocialService getSocialService()
	{
		return SocialService.getInstance();
	}

	/**
	 * 授权图标的点击
	 * 
	 * @param shareType
	 */
	public void authorize(final Activity activity, ShareType shareType)
	{
		// Any exception from `prepare` or `authorize` is only printed, so the caller gets no toast
		// or event in that case.
		try
		{
            final Context context = activity.getApplicationContext();
            // `prepare` is called on the same activity before `authorize` starts the flow.
            getSocialService().prepare(activity);
			getSocialService().authorize(activity, // 传入Activity对象
					shareType, // 第三方平台标识类型
					new AuthListener()
					{
						@Override
						public void onStart(ShareType shareType)
						{
						    // The progress dialog shown here is not closed on the success path of
						    // this listener; it stays open until `BindTask.handleBindResult` or
						    // one of the failure branches further down dismisses it.
						    String loging = activity.getResources().getString(R.string.logging);
                            PhoneProgressDialog.show(activity, loging, null);// 显示工作进度条
						}

						@Override
						public void onComplete(Bundle values, ShareType shareType)
						{
							String user_id = values.getString("uid");
							String user_name = values.getString("openid");
							String unionid = values.getString("unionid");
							String access_token = values.getString("access_token");
							// Auth counts as failed only when both uid and openid are missing; for
							// example, a null uid with openid "abc" still proceeds.
							if (StringUtils.isNull(user_id) && StringUtils.isNull(user_name))
							{
							    PhoneProgressDialog.dismiss(activity);
								ToastUtils.showRes(context, R.string.fail_auth);
							}
							else
							{
								handleAuthResult(activity, shareType, access_token, user_id, user_name, unionid);
							}
						}

						@Override
						public void onError(AuthException exception, ShareType shareType)
						{
							// `onError` and `onCancel` both close the dialog and differ only in
							// the message shown.
							ToastUtils.showRes(context, R.string.wrong_auth);
							PhoneProgressDialog.dismiss(activity);
						}

						@Override
						public void onCancel(ShareType shareType)
						{
							ToastUtils.showRes(context, R.string.cancel_loging);
                            PhoneProgressDialog.dismiss(activity);
						}
					});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * 对授权的结果进行处理
	 * 
	 * @param activity
	 * @param shareType
	 * @param access_token
	 * @param uid
	 * @param openid
	 * @param unionid
	 */
	private void handleAuthResult(Activity activity, ShareType shareType, String access_token, String uid, String openid, String unionid)
	{
        // Any `ShareType` other than these three does nothing here, so the dialog from `onStart`
        // stays open.
        if (shareType == ShareType.QQ_ZONE)
        {//  如果是qq授权，则还需通过openid获取用户信息
            // The QQ client id is read from `UtilSaver` and sent as oauth_consumer_key.
            fetchQqUserInfo(activity, BeanManager.getUtilSaver().getQZONE_CLIENT_ID(), access_token, openid);
        }
        else if (shareType == ShareType.SINA || shareType == ShareType.WX_FRIENDS)
        {
            fetchThirdPartyInfo(activity, shareType, access_token, uid, openid, unionid);
        }
	}




	/**
	 * 根据openid获取qq信息
	 * 
	 * access_token, oauth_consumer_key, openid
	 * 
	 */
	private void fetchQqUserInfo(final Activity activity, final String clientId, final String accessToken, final String openId)
	{
        final Context context = activity.getApplicationContext();
        ThreadUtil.addTask(activity.getApplicationContext(), false, "", new ThreadUtil.ITasker()
        {
            @Override
            public Object onExcute()
            {
                StringBuffer sb = new StringBuffer();
                // Values are appended without URL encoding, giving e.g.
                // "?access_token=T&oauth_consumer_key=C&openid=O" for T, C and O.
                sb.append(qqUserInfoUrl).append("?access_token=").append(accessToken).append("&oauth_consumer_key=").append(clientId).append("&openid=").append(openId);
                return MainController.getInstance().fetchUrl(context, sb.toString());
            }

            @Override
            public void onFinish(Object result)
            {
                HttpResult httpResult = (HttpResult) result;
                // A null result posts no event and leaves the progress dialog open.
                if (httpResult != null)
                {
                    try
                    {
                        JSONObject json = new JSONObject(httpResult.getResult().toString());
                        int resultCode = StringUtils.getJsonInt(json, "ret");
                        LogUtils.debug(TAG, "resultCode: " + resultCode);
                        // A "ret" of 0 means the profile was returned; any other value posts a
                        // failure event.
                        if (resultCode == 0)
                        {
                            String nickname = StringUtils.getJsonString(json, "nickname");
                            String gender = StringUtils.getJsonString(json, "gender");
                            // QQ reports gender as the Chinese words for male and female, which
                            // are mapped to "1" and "0"; any other value is passed on unchanged.
                            if (gender.equals("男"))
                                gender = "1";
                            else if (gender.equals("女")) gender = "0";
                            // QQ has no unionid, so "" is passed, and `postThirdPartyLogin` then
                            // leaves the unionid key out.
                            postThirdPartyLogin(activity, ShareType.QQ_ZONE, openId, accessToken, nickname, gender, "");
                        }
                        else
                        {
                            // The first flag is false here, whereas `postThirdPartyLogin` posts
                            // true, so subscribers can tell a failed fetch from a success.
                            LoginThirdPlatFormEvent event = new LoginThirdPlatFormEvent(false, true, ShareType.QQ_ZONE, null, null);
                            EventBus.getDefault().post(event);
                            PhoneProgressDialog.dismiss(activity);
                        }
                    }
                    catch (JSONException e)
                    {
                        // `postThirdPartyLogin` declares `JSONException`, so a failure while
                        // building its JSON also lands here and posts a failure event.
                        e.printStackTrace();
                        ToastUtils.show(context, "解析qq信息错误");
                        LoginThirdPlatFormEvent event = new LoginThirdPlatFormEvent(false, true, ShareType.QQ_ZONE, null, null);
                        EventBus.getDefault().post(event);
                        PhoneProgressDialog.dismiss(activity);
                    }
                }
            }
        });
	}

	
	/**
	 * 获取新浪或者微信的用户信息
	 * 
	 * @param type
	 * @param accessToken
	 * @param openId
	 * @param unionid
	 */
	private void fetchThirdPartyInfo(final Activity activity, final ShareType type, final String accessToken, final String uid, final String openId, final String unionid)
	{
	 
		getSocialService().getUserInfo(activity, type, new GetDataListener()
		{
			@Override
			public void onComplete(int code, final Map<String, String> map)
			{
				// The profile map is processed in a task submitted through `submitNetworkTask`,
				// which this class inherits from `VelmefenController`.
				submitNetworkTask("get3rdInfo", new HttpRunnable()
				{
					public void run()
					{
						try
						{
							// The token from authorization is used unless the profile map provides
							// its own access_token.
							String access_token = accessToken;
							String screen_name = null;
							String gender = null;
							
							if (map.containsKey("access_token"))
								access_token = map.get("access_token");
							
							// Later checks win: "nickname" overrides "screen_name" and "sex"
							// overrides "gender"; e.g. {screen_name:A, nickname:B} yields B.
							if (map.containsKey("screen_name"))
								screen_name = map.get("screen_name");
							if (map.containsKey("nickname"))
								screen_name = map.get("nickname");
							if (map.containsKey("gender"))
								gender = map.get("gender");
							if (map.containsKey("sex"))
								gender = map.get("sex");

							// WeChat sends the openid as the account id, while Sina sends the uid.
							if (type == ShareType.WX_FRIENDS)
							{
								postThirdPartyLogin(activity, type, openId, access_token, screen_name, gender, unionid);
							}
							else
							{
								postThirdPartyLogin(activity, type, uid, access_token, screen_name, gender, unionid);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							LoginThirdPlatFormEvent event = new LoginThirdPlatFormEvent(false, true, type, null, null);
						    EventBus.getDefault().post(event);
						    PhoneProgressDialog.dismiss(activity);
						}
					}
				});
			}

			@Override
			public void onError(int code, String message)
			{
				// The toast shows the raw code and message from the SDK.
				ToastUtils.show(activity.getApplicationContext(), "code： " + code + " message: " + message);
				LoginThirdPlatFormEvent event = new LoginThirdPlatFormEvent(false, true, type, null, null);
			    EventBus.getDefault().post(event);
			    PhoneProgressDialog.dismiss(activity);
			}

			@Override
			public void onStart()
			{

			}

			@Override
			public void onCancel()
			{
				// Cancelling profile retrieval is reported with the same failure event as an
				// error.
				LoginThirdPlatFormEvent event = new LoginThirdPlatFormEvent(false, true, type, null, null);
			    EventBus.getDefault().post(event);
			    PhoneProgressDialog.dismiss(activity);
			}
		});
		
	}

	/**
	 * 将第三方数据通过接口的json传递回去
	 * @param type
	 * @param open_id
	 * @param accessToken
	 * @param screen_name
	 * @param gender
	 * @throws JSONException
	 */
	protected void postThirdPartyLogin(Activity activity, ShareType type, String open_id, String accessToken, String screen_name, String gender, String unionid)
			throws JSONException
	{
		// Only non-empty fields are written, so for QQ the JSON holds uid, access_token, name and
		// gender, and no unionid.
		JSONObject obj = new JSONObject();
		if (!StringUtils.isEmpty(open_id))
		{
			obj.put("uid", open_id);
		}
		if (!StringUtils.isEmpty(accessToken))
		{
			obj.put("access_token", accessToken);
		}
		if (!StringUtils.isEmpty(screen_name))
		{
			obj.put("name", screen_name);
		}
		if (!StringUtils.isEmpty(gender))
		{
			obj.put("gender", gender);
		}
		if (!StringUtils.isEmpty(unionid))
		{
			obj.put("unionid", unionid);
		}
		// The profile JSON rides in the token's oauth_verifier field; no network call happens
		// here, and the event carries the token with its success flag set to true.
		Token token = new Token(activity, type.getShareType());
		token.setOauth_verifier(obj.toString());
		LoginThirdPlatFormEvent event = new LoginThirdPlatFormEvent(true, true, type, token, null);
		EventBus.getDefault().post(event);
	}



	/**
	 * 通知登录成功
	 * 
	 * @param activity
	 * @param userId
	 * @param diaryNumber
	 * @param bLoginBefore
	 * @param bSaveUid
	 * @param listener
	 */
	public void notifyLoginSuccess(Activity activity, int userId, int diaryNumber, boolean bLoginBefore, boolean bSaveUid, LoginListener listener)
	{
		// Posts a `LoginEvent` whose extras carry the user id as a long, then a `WebViewEvent`,
		// and finally hands the same arguments to whatever implements `ILoginCallback` through
		// `ProtocolInterpreter`.
		LoginEvent<String> loginEvent = new LoginEvent<String>(true, "");
		Bundle mBundle = new Bundle();
		mBundle.putLong("last_userid_for_behavior", userId);
		loginEvent.setExtras(mBundle);
		EventBus.getDefault().post(loginEvent);
		EventBus.getDefault().post(new WebViewEvent(4));
		ProtocolInterpreter.getDefault().create(ILoginCallback.class).onLoginSuccess(activity, userId, diaryNumber, bLoginBefore, bSaveUid, listener);
	}

	// ///////////以下代码主要是第三方授权并获取用户信息之后，将其绑定到本应用的账号体系///////////////

	public void bindAccount(Token token, Activity activity, RegisterActivity.onRegisterListener listener)
	{
		// The timestamp is in seconds; the retry path in `handleBindResult` passes a server time
		// instead.
		bindAccountAt(activity, System.currentTimeMillis() / 1000, token, listener);
	}

	/**
	 * 绑定我们的seeyouid和第三方平台的token
	 * 
	 * @param activity
	 * @param timestamp
	 * @param token
	 * @param listener
	 */
	private void bindAccountAt(Activity activity, long timestamp, Token token, RegisterActivity.onRegisterListener listener)
	{
		// The session id is derived from the timestamp, so each retry with a new server time also
		// gets a new session id.
		final String sessionId = UserController.getInstance().encodeRequestParams(activity.getApplicationContext(), timestamp);
		// A fresh `BindTask` is created on every call because an `AsyncTask` instance can be
		// executed only once.
		BindTask bindTask = new BindTask(activity, sessionId, listener);
		bindTask.execute(token);
	}

	/**
	 * 绑定第三方账号的异步任务
	 * 
	 * 
	 */
	class BindTask extends AsyncTask<Token, String, HttpResult>
	{
		/**
		 * `token` and `userInfo` are filled in `doBind` on the background thread and read
		 * afterwards in `handleBindResult`.
		 */
		Activity activity;
		RegisterActivity.onRegisterListener listener;
		String sessionId;
		Token token;
		String[] userInfo;

		public BindTask(Activity activity, String sessionId, RegisterActivity.onRegisterListener listener)
		{
			super();
			this.activity = activity;
			this.listener = listener;
			this.sessionId = sessionId;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected HttpResult doInBackground(Token... params)
		{
			// Runs on the `AsyncTask` worker thread.
			return doBind(params);
		}

		@Override
		protected void onPostExecute(HttpResult result)
		{
			// Runs on the main thread after `doBind` returns.
			handleBindResult(result);
		}

		protected HttpResult doBind(Token... params)
		{
			// Only the first `Token` passed to `execute` is used.
			token = params[0];

			Context appContext = activity.getApplicationContext();
			// Element 1 of `userInfo` is sent to the server here; element 0 is later stored as the
			// platform token in `saveThirdPartyToken`.
			userInfo = GetUserInfoThirdHelper.getUserInfo(appContext, token);
			UserController control = UserController.getInstance();

			return MainController.getInstance().loginWithPlatform(appContext, sessionId, token.getType(), control.hasLoggedInBefore(appContext), token.uid, token.getToken(),
					token.unionid, userInfo[1]);
		}

		protected void handleBindResult(HttpResult result)
		{
			super.onPostExecute(result);
			try
			{
				// The dialog is dismissed first, so it closes on every outcome that reaches this
				// point, including a null result.
				PhoneProgressDialog.dismiss(activity);
				Context appContext = activity.getApplicationContext();
				AccountHelper accountHelper = AccountHelper.getInstance(appContext);

				// A null result returns without calling the listener or showing any message.
				if (result == null || result.getResult() == null)
				{
					return;
				}

				String pre = result.getResult().toString();
				HttpController httpControler = HttpController.getInstance();
				if (httpControler.isSuccess(pre))
				{

					// 登录成功
					ToastUtils.show(activity, "登录成功");
					int type = token.getType();
					// Exactly one of the three platform login flags is set; any type other than
					// Sina or QQ is recorded as WeChat.
					if (ShareType.SINA.getShareType() == type)
					{
						accountHelper.setSinaLogin("sina");
						accountHelper.setQQLogin("");
						accountHelper.setWechatLogin("");
					}
					else if (ShareType.QQ_ZONE.getShareType() == type)
					{
						accountHelper.setQQLogin("qq");
						accountHelper.setSinaLogin("");
						accountHelper.setWechatLogin("");
					}
					else
					{
						accountHelper.setQQLogin("");
						accountHelper.setSinaLogin("");
						accountHelper.setWechatLogin("wechat");
					}

					token.save();

					saveThirdPartyToken(type, userInfo[0], appContext);
					// Clearing the phone login and email marks the account as signed in through a
					// third party.
					accountHelper.setPhoneLogin("");
				
					accountHelper.setEmail(null);
					if (listener != null)
					{
						listener.onSuccess();
					}
					// The avatar upload starts only after the listener has been told about
					// success.
					uploadThirdPartyAvatar(activity, type);
				}
				else
				{
					int errorCode = httpControler.getCode(pre);
					// For this code the server's data carries a "time" field, and the bind is
					// repeated with that timestamp, the same token and the same listener; if the
					// data is empty, nothing else happens and the listener is not called.
					if (errorCode == 11001105)
					{// 服务端返回的是需要重试的error
						String content = httpControler.getData(pre);
						if (!StringUtils.isEmpty(content))
						{
							JSONObject jo = new JSONObject(content);
							String timeStr = StringUtils.getJsonString(jo, "time");
							long mTimestamp =StringUtils.toLong(timeStr);
							bindAccountAt(activity, mTimestamp, token, listener);
						}
					}
					else
					{
						// 登录失败
						String str = "登录失败：";
						if (StringUtils.isEmpty(result.getErrorMessage()))
						{
							ToastUtils.show(activity, str);
						}
						else
						{
							ToastUtils.show(activity, str + result.getErrorMessage());
						}
						// On failure all three stored platform tokens are cleared, whichever
						// platform was tried.
						accountHelper.setSinaToken("");
						accountHelper.setQQToken("");
						accountHelper.setWechatToken("");
						if (listener != null)
						{
							listener.onFailure();
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存第三方平台的access_token
	 */
	public void saveThirdPartyToken(int type, String token, Context appContext)
	{
		// A null or empty token is stored as ""; a type matching none of the three platforms
		// stores nothing.
		AccountHelper helper = AccountHelper.getInstance(appContext);
		if (StringUtils.isEmpty(token))
		{
			token = "";
		}

		if (type == ShareType.SINA.getShareType())
		{
			helper.setSinaToken(token);
		}
		else if (type == ShareType.QQ_ZONE.getShareType())
		{
			helper.setQQToken(token);
		}
		else if (type == ShareType.WX_FRIENDS.getShareType())
		{
			helper.setWechatToken(token);
		}
	}

	/**
	 * 登录成功之后，如果本地没有头像，则下载第三方平台的头像并上传
	 * 
	 * @param activity
	 * @param shareType
	 */
	public void uploadThirdPartyAvatar(final Activity activity, int shareType)
	{
		// The platform avatar is downloaded and uploaded only when no avatar is stored locally,
		// and nothing happens if `GetUserInfoThirdHelper` has no avatar URL.
		try
		{
            final Context context = activity.getApplicationContext();
            final AccountHelper helper = AccountHelper.getInstance(context);
			// `uid` holds the stored avatar value, not a user id.
			final String uid = helper.getAvatar();

			if (StringUtils.isEmpty(uid))
			{
                String avatar = GetUserInfoThirdHelper.getAvatarUrl(context, shareType);
				if (StringUtils.isEmpty(avatar))
				{
					return;
				}
				ImageLoader.onCallBack callBack = new ImageLoader.onCallBack()
				{
					@Override
					public void onSuccess(ImageView imageView, Bitmap bitmap, String imagePath, Object... objects)
					{
						// The image is saved under the same file name, "sina_head.jpg", for every
						// platform, and is uploaded only if that save succeeds.
						if (bitmap != null && BitmapUtil.saveBitmap(context, bitmap, "sina_head.jpg", 10, 307200L))
						{
                            UserPhotoManager.getInstance().uploadPhoto(activity, "sina_head.jpg", "", new UserPhotoManager.OnUserPhotoListener()
							{
								@Override
								public void onResult(boolean success)
								{
									try
									{
										if (success)
										{
                                            ExtendOperationController controller = ExtendOperationController.getInstance();
											controller.execute(-404, "");
                                            controller.execute(-40800, "");
										}
										else
										{
											// After a failed upload, the avatar value read at the
											// start is written back.
											helper.setAvatar(uid);
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							});
						}
					};

					@Override
					public void onProgress(int current, int total)
					{

					}

					@Override
					public void onFail(String url, Object... args)
					{

					}

					@Override
					public void onExtend(Object... args)
					{

					}
				};
				ImageLoader.getInstance().loadImage(context, avatar, 0, 0, callBack);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
 
	/**
	 * 保存返回的登录请求并且返回状态码
	 * 
	 * @param bLoginBefore
	 * @param apkFinished
	 * @param context
	 * @param response
	 * @return
	 */
	public int saveLoginResponse(boolean bLoginBefore, boolean apkFinished, Context context, String response)
	{
		// Returns 200 after a full save and -1 on any exception, such as malformed JSON or an
		// unparseable baby birthday; fields after the failing step are then not saved.
		LogUtils.debug(TAG, "--->bLoginBefore:" + bLoginBefore);
		int state = 0;
		try
		{
			int oldUserId = UserController.getInstance().getCurrentUserId(context);
			// The push alias of the user who was logged in before is removed first.
			MiPushClient.unsetAlias(context, "" + oldUserId, "");
			UserModel userModel = new UserModel(context);
			JSONObject jo = new JSONObject(response);
			userModel.authToken = StringUtils.getJsonString(jo, "authentication_token");
			userModel.diaryNumber = StringUtils.getJsonInt(jo, "diary_number");
			userModel.isLogin = StringUtils.getJsonInt(jo, "is_login"); 
			AccountHelper accountHelper = AccountHelper.getInstance(context);
		
			JSONObject user = null;
			// Without a "user" object, only the top-level token, diary number and login flag are
			// set on the model.
			if (jo.has("user"))
			{
				user = jo.getJSONObject("user");
				userModel.userId = StringUtils.getJsonInt(user, "id");
				// If the top-level diary number is 0 or missing, it is taken from the user object,
				// and the new user's push alias is also unset.
				if (userModel.diaryNumber <= 0)
				{
					MiPushClient.unsetAlias(context, "" + userModel.userId, "");
					userModel.diaryNumber = StringUtils.getJsonInt(user, "diary_number");
				}
				// Clearing the virtual id and token marks the user as no longer a guest.
				userModel.virtualUserId = 0;// 保存登录信息后，表示不再为游客
				userModel.virtualAuthToken = null;
				userModel.save(context);
				BeanManager.getUtilSaver().saveUserId(context, userModel.userId);
				FileStoreProxy.setUserId(String.valueOf(userModel.userId));
				// 存入邮箱
				accountHelper.setEmail(StringUtils.getJsonString(user, "email"));
				// 存入qq
				accountHelper.setQq(StringUtils.getJsonString(user, "qq"));
				// 保存头像
				accountHelper.setAvatar(StringUtils.getJsonString(user, "avatar"));
				// 是否是VIP
				accountHelper.setVip(StringUtils.getJsonInt(user, "isvip") > 0);

				// 联系邮箱
				accountHelper.setContactEmail(StringUtils.getJsonString(user, "contact_email"));
				accountHelper.setMarried(StringUtils.getJsonBoolean(user, "is_married"));
				accountHelper.setAccountSafeOpen(StringUtils.getJsonBoolean(user, "is_protect"));
		
				accountHelper.setSkipQuickSetting(StringUtils.getJsonBoolean(user, "skip_quick_setting"));

				// 用户昵称
				String nickname = StringUtils.getJsonString(user, "nickname");
				String screenName = StringUtils.getJsonString(user, "screen_name");
				// The nickname falls back to screen_name; e.g. nickname "" and screen_name "S"
				// stores "S".
				if (!StringUtils.isEmpty(nickname))
				{
					accountHelper.setNickname(nickname);
				}
				else
				{
					accountHelper.setNickname(screenName);
				}

				accountHelper.setScreenName(screenName);
				// 月经平均周期
				int menstrual_cycle = StringUtils.getJsonInt(user, "menstrual_cycle");
				accountHelper.setMenstrualCycle(menstrual_cycle);
				// 经期平均长度
				int duration_of_menstruation = StringUtils.getJsonInt(user, "duration_of_menstruation");
				accountHelper.setMenstrualDuration(duration_of_menstruation);
				// 区号
				accountHelper.setNationCode(StringUtils.getJsonString(user, "nation_code"));
				accountHelper.setPhone(StringUtils.getJsonString(user, "phone_number"));

				// 出生日期
				if (bLoginBefore || StringUtils.isEmpty(accountHelper.getBirthday())) {
					accountHelper.setBirthday(StringUtils.getJsonString(user, "birthday"));
				}

				// 身高
				if (bLoginBefore || accountHelper.getHeight() == 0) {
					String ht = StringUtils.getJsonString(user, "height");
					float f = StringUtils.parseFloat(ht);
					accountHelper.setHeight(f);
				}

				// 宝宝生日
				if (bLoginBefore || accountHelper.getBabyBirthdayTime() == 0) {
					String date1 = StringUtils.getJsonString(user, "baby_birthday");
					if (!StringUtils.isEmpty(date1)) {
						// The pattern allows one- or two-digit month and day; a `ParseException`
						// skips the remaining fields and yields -1.
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-M-d");
						Date date = sf.parse(date1);
						Calendar calendar = (Calendar) Calendar.getInstance().clone();
						calendar.setTime(date);
						accountHelper.setBabyBirthday(calendar);
					} else
						accountHelper.setBabyBirthday(null);
				}
	// 地址
				if (bLoginBefore || StringUtils.isEmpty(accountHelper.getLocation())) {
					accountHelper.setLocation(StringUtils.getJsonString(user, "location"));
				}
				// 医院
				if (bLoginBefore || StringUtils.isEmpty(accountHelper.getHospitalName())) {
					accountHelper.setHospitalName(StringUtils.getJsonString(user, "hospital"));
					
					// The hospital city id is updated only together with the hospital name.
					accountHelper.setHospitalCityId(StringUtils.getJsonInt(user, "hospital_city_id"));
				}
				
			
			}
			// The model is saved again so that the top-level fields persist even when no "user"
			// object was present.
			if (userModel.hasAuthToken())
			{
				LogUtils.debug(TAG, "---》保存数据");
				userModel.save(context);
			}
			else
			{
				LogUtils.debug(TAG, "---》返回成功");
			}
			// When `apkFinished` is false, the pending-login flag is cleared, but the login-saved
			// flag keeps its previous value.
			if (apkFinished)
			{
				accountHelper.setPendingLogin(true);
				accountHelper.setLoginSaved(true);
			}
			else
			{
				accountHelper.setPendingLogin(false);
			}
			// 保存更多信息
			ProtocolInterpreter.getDefault().create(ILoginCallback.class).afterSaveUserInfo(context, jo, oldUserId);
			state = 200;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			state = -1;
		}
		return state;
	}
}
