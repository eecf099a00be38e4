/*
 * Syncs the account's bindings from the server into local storage, and keeps per-user
 * contact-upload state. syncBindingState fetches the bindings off the UI thread and writes the
 * "qq", "sina" and "wechat" tokens and nicknames, the phone and the main account into
 * AccountHelper and Token storage. It then notifies the listener and looks up missing nicknames on
 * a separate thread. The contact methods build their preference keys and file names from the
 * current user id, so each signed-in user keeps separate upload flags, timestamps and
 * collected-contact lists.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.login.GetUserInfoThirdHelper;
import com.velmefen.seeyou.ui.activity.user.login.Token;
import com.quavolix.calendar.listener.OnNotifyListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingController {
	private static final String LOG_TAG = "BindingController";
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_THIRD = 3;
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static BindingController instance;

	/**
	 * Keeps the application context rather than the caller's, so a passed Activity is not retained
	 * by this long-lived object.
	 */
	public BindingController(Context context) {
		this.context = context.getApplicationContext();
	}

	private Context context;
	/**
	 * The current user id is appended to this base name, giving each user a separate serialized
	 * contacts file.
	 */
	private final String collectFileName = "collect_phone_file_name";

	/**
	 * Once the instance exists, the context passed to later calls is ignored.
	 */
	public static BindingController getInstance(Context context) {
		if (instance == null) {
			instance = new BindingController(context.getApplicationContext());
		}
		return instance;
	}

	public void toggleSoftInputDelayed() {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread; the toggle runs 500 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);

	}

	/**
	 * 拉取并同步 qq,新浪，微信，电话，主 账号的绑定状态
	 */
	public void syncBindingState(Activity activity, final OnNotifyListener listener) {
		// getBindings runs in onExcute, and its result is handed to onFinish for parsing.
		ThreadUtil.addTaskWithLoading(activity, false, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return MainController.getInstance().getBindings(context);
			}

			@Override
			public void onFinish(Object result) {
				HttpResult httpResult = (HttpResult) result;
				// On a failed request nothing local is changed and the listener is not notified.
				if (httpResult.isSuccess()) {
					String resultStr = httpResult.getResult().toString();

					// Tokens saved during this sync are kept so the background thread below can
					// fetch nicknames for exactly those platforms.
					Token tokenQZone, tokenSina, tokenWechat;
					tokenQZone = tokenSina = tokenWechat = null;
					String strNicknameQQ = null;
					String strNicknameSina = null;
					String strNicknameWechat = null;

					try {
						JSONObject jsResult = new JSONObject(resultStr);
						// A present "qq" object without "id" leaves the stored token and nickname
						// as they were; only a missing "qq" key counts as unbound.
						if (jsResult.has("qq")) {
							JSONObject jsQQ = jsResult.getJSONObject("qq");
							if (jsQQ.has("id")) {
								String id = StringUtils.getJsonString(jsQQ, "id");
								String token = StringUtils.getJsonString(jsQQ,
										"token");
								String expires = StringUtils.getJsonString(
										jsQQ, "expires");
								String nickname = StringUtils.getJsonString(
										jsQQ, "nickname");
								strNicknameQQ = nickname;

								AccountHelper.getInstance(context).setQQNickname(
										nickname);

								// buildThirdPartyJson returns "" if building fails, so a token is
								// saved only when its JSON string was produced.
								String strTokenQQ = buildThirdPartyJson(id,
										token, expires, nickname);
								if (!StringUtils.isNull(strTokenQQ)) {
									// The token is stored under the QQ_ZONE share type, and its
									// oauth verifier field carries the JSON string.
									tokenQZone = new Token(context, ShareType.QQ_ZONE.getShareType());
									tokenQZone.setOauth_verifier(strTokenQQ);
									tokenQZone.save();
								}
							}

						} else { // 带解绑的操作
							// Unbound: clear the stored token and nickname, and clear the QQ login
							// marker if one is set.
							new Token(context,
									ShareType.QQ_ZONE.getShareType()).clear();
							AccountHelper.getInstance(context).setQQNickname("");
							if (!StringUtils.isNull(AccountHelper.getInstance(context)
									.getQQLogin())) {
								AccountHelper.getInstance(context).setQQLogin("");
							}
						}

						// Same handling as "qq", using the SINA share type and the Sina nickname
						// and login fields.
						if (jsResult.has("sina")) {
							JSONObject jsSina = jsResult.getJSONObject("sina");
							if (jsSina.has("id")) {
								String id = StringUtils.getJsonString(jsSina, "id");
								String token = StringUtils.getJsonString(jsSina,
										"token");
								String expires = StringUtils.getJsonString(jsSina,
										"expires");
								String nickname = StringUtils.getJsonString(jsSina,
										"nickname");
								strNicknameSina = nickname;

								AccountHelper.getInstance(context).setSinaNickname(
										nickname);

								String strTokenSina = buildThirdPartyJson(id,
										token, expires, nickname);
								if (!StringUtils.isNull(strTokenSina)) {
									tokenSina = new Token(context, ShareType.SINA.getShareType());
									tokenSina.setOauth_verifier(strTokenSina);
									tokenSina.save();
								}
							}
						} else {
							new Token(context,
									ShareType.SINA.getShareType()).clear();
							AccountHelper.getInstance(context).setSinaNickname("");
							if (!StringUtils.isNull(AccountHelper.getInstance(context)
									.getSinaLogin())) {
								AccountHelper.getInstance(context).setSinaLogin("");
							}
						}

						// Same handling as "qq", with the token stored under the WX_FRIENDS share
						// type.
						if (jsResult.has("wechat")) {
							JSONObject jsWechat = jsResult
									.getJSONObject("wechat");
							if (jsWechat.has("id")) {
								String id = StringUtils.getJsonString(jsWechat, "id");
								String token = StringUtils.getJsonString(jsWechat,
										"token");
								String expires = StringUtils.getJsonString(jsWechat,
										"expires");
								String nickname = StringUtils.getJsonString(jsWechat,
										"nickname");
								strNicknameWechat = nickname;

								AccountHelper.getInstance(context).setWechatNickname(
										nickname);

								String strTokenWechat = buildThirdPartyJson(id,
										token, expires, nickname);
								if (!StringUtils.isNull(strTokenWechat)) {
									tokenWechat = new Token(context, ShareType.WX_FRIENDS.getShareType());
									tokenWechat.setOauth_verifier(strTokenWechat);
									tokenWechat.save();
								}
							}
						} else {
							new Token(context,
									ShareType.WX_FRIENDS.getShareType()).clear();
							AccountHelper.getInstance(context).setWechatNickname("");
							if (!StringUtils.isNull(AccountHelper.getInstance(context)
									.getWechatLogin())) {
								AccountHelper.getInstance(context).setWechatLogin("");
							}
						}

						if (jsResult.has("phone")) {
							String phone = StringUtils.getJsonString(jsResult,
									"phone");
							String nation_code = StringUtils.getJsonString(jsResult,
									"nation_code");
							// Phone and nation code are written only when non-empty, so an empty
							// server value keeps the previously stored one.
							if (!StringUtils.isNull(phone)) {
								AccountHelper.getInstance(context).setBindingPhone(phone);
							}

							if (!StringUtils.isNull(nation_code)) {
								AccountHelper.getInstance(context).setNationCode(nation_code);
							}
						} else {
							// No "phone" key: clear the bound phone and any phone login marker.
							AccountHelper.getInstance(context).setBindingPhone("");
							if (!StringUtils.isNull(AccountHelper.getInstance(context)
									.getPhoneLogin())) {
								AccountHelper.getInstance(context).setPhoneLogin("");
							}
						}

						// "main" is either one of the strings "qq", "sina", "phone" or "wechat",
						// or an object carrying a "username".
						if (jsResult.has("main")) {
							String main = StringUtils.getJsonString(jsResult,
									"main");

							// These markers are read after the unbind clearing above, so a
							// platform unbound in this same sync already reads as empty here.
							String phoneNow = AccountHelper.getInstance(context)
									.getPhoneLogin();
							String sinaNow = AccountHelper.getInstance(context)
									.getSinaLogin();
							String qqNow = AccountHelper.getInstance(context)
									.getQQLogin();
							String wechatNow = AccountHelper.getInstance(context)
									.getWechatLogin();

							if (main.equals("qq") || main.equals("sina")
									|| main.equals("phone")
									|| main.equals("wechat")) {
								AccountHelper.getInstance(context).setMainAccount(main);

								// Example: main "qq" with phone, sina and wechat markers all empty
								// clears the other markers and sets the QQ marker to "qq"; if the
								// sina marker is "sina", only the main account is updated. A
								// branch never checks its own platform's marker.
								if (main.equals("qq")) {
									if (StringUtils.isNull(phoneNow)
											&& StringUtils.isNull(sinaNow)
											&& StringUtils.isNull(wechatNow)) {
										AccountHelper.getInstance(context).setSinaLogin("");
										AccountHelper.getInstance(context).setPhoneLogin("");
										AccountHelper.getInstance(context).setUsernameLogin("");
										AccountHelper.getInstance(context).setWechatLogin("");
										AccountHelper.getInstance(context).setQQLogin(main);
									}
								} else if (main.equals("sina")) {
									if (StringUtils.isNull(phoneNow)
											&& StringUtils.isNull(qqNow)
											&& StringUtils.isNull(wechatNow)) {
										AccountHelper.getInstance(context).setSinaLogin(main);
										AccountHelper.getInstance(context).setPhoneLogin("");
										AccountHelper.getInstance(context).setQQLogin("");
										AccountHelper.getInstance(context).setWechatLogin("");
										AccountHelper.getInstance(context).setUsernameLogin("");

									}
								} else if (main.equals("phone")) {
									if (StringUtils.isNull(qqNow)
											&& StringUtils.isNull(sinaNow)
											&& StringUtils.isNull(wechatNow)) {
										AccountHelper.getInstance(context).setPhoneLogin(main);
										AccountHelper.getInstance(context).setSinaLogin("");
										AccountHelper.getInstance(context).setQQLogin("");
										AccountHelper.getInstance(context).setWechatLogin("");
										AccountHelper.getInstance(context).setUsernameLogin("");

									}
								} else if (main.equals("wechat")) {
									if (StringUtils.isNull(qqNow)
											&& StringUtils.isNull(sinaNow)
											&& StringUtils.isNull(phoneNow)) {
										AccountHelper.getInstance(context).setPhoneLogin("");
										AccountHelper.getInstance(context).setSinaLogin("");
										AccountHelper.getInstance(context).setQQLogin("");
										AccountHelper.getInstance(context).setUsernameLogin("");
										AccountHelper.getInstance(context).setWechatLogin(main);

									}
								}

							} else {
								// If "main" is a plain string other than the four names,
								// getJSONObject throws JSONException. The catch below then skips
								// the nickname thread, but the listener is still notified.
								JSONObject jsmain = jsResult
										.getJSONObject("main");
								String mainvalue = StringUtils.getJsonString(
										jsmain, "username");
								AccountHelper.getInstance(context).setMainAccount(
										mainvalue);
								// The username login is set only when it is non-empty and no
								// platform login marker is set.
								if (!StringUtils.isNull(mainvalue)
										&& StringUtils.isNull(phoneNow)
										&& StringUtils.isNull(qqNow)
										&& StringUtils.isNull(sinaNow)
										&& StringUtils.isNull(wechatNow)) {
									AccountHelper.getInstance(context).setUsernameLogin(
											mainvalue);
								}
							}

						}

						// Final copies are needed because the anonymous Runnable can capture only
						// final locals.
						final Token finalTokenQZone = tokenQZone;
						final String finalNicknameQQ = strNicknameQQ;
						final Token finalTokenSina = tokenSina;
						final String finalNicknameSina = strNicknameSina;
						final Token finalTokenWechat = tokenWechat;
						final String finalNicknameWechat = strNicknameWechat;

						// 服务端未返回昵称时，向第三方平台拉取昵称
						new Thread(new Runnable() {
							@Override
							public void run() {
								// A lookup happens only for a token saved in this sync whose
								// server nickname was empty; the first element of the returned
								// array is taken as the name.
								if (finalTokenQZone != null && StringUtils.isNull(finalNicknameQQ)) {
									String user_name = GetUserInfoThirdHelper.getQQUserInfo(
											context, finalTokenQZone)[0];
									if (!StringUtils.isNull(user_name)) {
										AccountHelper.getInstance(context).setQQNickname(
												user_name);
									}
								}
								if (finalTokenSina != null && StringUtils.isNull(finalNicknameSina)) {
									String user_name = GetUserInfoThirdHelper.getSinaUserInfo(
											context, finalTokenSina)[0];
									if (!StringUtils.isNull(user_name)) {
										AccountHelper.getInstance(context)
												.setSinaNickname(user_name);
									}
								}

								if (finalTokenWechat != null && StringUtils.isNull(finalNicknameWechat)) {
									String user_name = GetUserInfoThirdHelper.getWechatUserInfo(
											context, finalTokenWechat)[0];
									if (!StringUtils.isNull(user_name)) {
										AccountHelper.getInstance(context).setWechatNickname(
												user_name);
									}
								}
							}
						}).start();

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Runs after every successful request, including when JSON parsing failed, and
					// passes null.
					if (listener != null) {
						listener.onNotify(null);
					}
				}
			}
		});
	}

	/**
	 * 
	 * token 拼装成server值
	 */
	private String buildThirdPartyJson(String uid, String token,
			String expires, String nickName) {
		// Example: ("1", "t", "3600", "n") gives an object with access_token "t", uid "1",
		// expires_in "3600" and name "n". A null argument leaves its key out, because org.json put
		// with a null value removes the mapping.
		String thirdPartyJsonStr = "";
		try {
			JSONObject oP = new JSONObject();

			oP.put("access_token", token);
			oP.put("uid", uid);
			oP.put("expires_in", expires);
			oP.put("name", nickName);

			thirdPartyJsonStr = oP.toString();
		} catch (JSONException jse) {
			jse.printStackTrace();
		}
		return thirdPartyJsonStr;
	}

	/**
	 * 是否上传过联系人
	 */
	public void setUploadedContact(boolean value) {
		// The key includes the current user id, so switching users switches to that user's flag.
		String key = "isuploadcontact_" + UserController.getInstance().getCurrentUserId(context);
		LogUtils.debug(LOG_TAG, "setUploadedContact:" + value + "        key:" + key);
		Pref.saveBoolean(context, key, value);
	}

	public boolean isUploadedContact() {
		String key = "isuploadcontact_" + UserController.getInstance().getCurrentUserId(context);
		LogUtils.debug(LOG_TAG, "setUploadedContact:" + "        key:" + key);
		// Returns false for a user whose flag was never saved.
		return Pref.getBoolean(context, key, false);
	}

	public void setLastUploadContactTime(Calendar calendar) {
		try {
			String tKey = "last_upload_contact_time_" + UserController.getInstance().getCurrentUserId(context);
			// Any exception, such as a null calendar, is printed and the time is not saved.
			Pref.saveLong(tKey, context, calendar.getTimeInMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing is stored; a stored value of 0 is treated as unset.
	 */
	public Calendar getLastUploadContactTime() {
		Calendar tMenstruation = null;
		try {
			String tKey = "last_upload_contact_time_" + UserController.getInstance().getCurrentUserId(context);
			long tTime = Pref.getLong(tKey, context, 0L);
			if (tTime != 0) {
				// A default-zone calendar is used, and its time is then replaced with the stored
				// milliseconds.
				tMenstruation = (Calendar) Calendar.getInstance().clone();
				tMenstruation.setTimeInMillis(tTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tMenstruation;
	}

	/**
	 * Never returns null: a missing file, a null read or any exception gives a new empty list.
	 */
	public List<ContactsInfo> getCollectedContacts() {
		try {
			// The cast checks only that the object is a List; its elements are not checked here.
			@SuppressWarnings("unchecked")
			List<ContactsInfo> value = (List<ContactsInfo>) FileUtils.readObject(
                    context, collectFileName + UserController.getInstance().getCurrentUserId(context));
			if (value != null) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<ContactsInfo>();
	}

	/**
	 * Writes under the same per-user file name that getCollectedContacts reads; failures are
	 * printed and otherwise ignored.
	 */
	private void saveCollectedContacts(List<ContactsInfo> value) {
		try {
			FileUtils.saveObject(context, value, collectFileName + UserController.getInstance().getCurrentUserId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
