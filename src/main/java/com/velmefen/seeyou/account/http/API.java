/*
 * Names the account module's server endpoints as static API constants. Each one pairs a server
 * key, a path and an int method code, and passes them to APIBase.
 */
package com.velmefen.seeyou.account.http;

import com.oblatia.framework.biz.http.host.APIBase;

/**
 * The constants are public static but not final, so any code can replace one at run time.
 */
public class API extends APIBase {
	// 用户登陆
	public static API userLogin = new API("SERVER_FRIEND", "/v2/userlogin", 1);
	/**
	 * v2Logins and v2LoginsBackup are distinct objects built from identical arguments.
	 */
	public static API v2Logins = new API("SERVER_FRIEND", "/v2/logins", 1);
	public static API v2LoginsBackup = new API("SERVER_FRIEND", "/v2/logins", 1);
	// 注册
	public static API register = new API("SERVER_FRIEND", "/reg", 1);
	// 游客登陆
	public static API noLogin = new API("SERVER_FRIEND", "/nologin", 1);
	public static API forgetAccount = new API("SERVER_FRIEND", "/forget_account", 1);
	public static API mymobileAccount = new API("SERVER_FRIEND", "/mymobile_account", 0);
	// 找回密码
	public static API retrievePass = new API("SERVER_FRIEND", "/retrieve_pass", 1);
	public static API imageV2 = new API("SERVER_FRIEND", "/v2/image", 1);
	/**
	 * Differs from imageV2 only in the method code, as do the other Backup entries apart from
	 * v2LoginsBackup.
	 */
	public static API imageV2Backup = new API("SERVER_FRIEND", "/v2/image", 0);
	// 获取当前用户的绑定信息
	public static API userBindInfo = new API("SERVER_FRIEND", "/getUserBindInfo", 0);
	public static API phoneV2 = new API("SERVER_FRIEND", "/v2/phone", 1);
	public static API phoneV2Bind = new API("SERVER_FRIEND", "/v2/phone", 2);
	public static API me = new API("SERVER_FRIEND", "/me", 0);
	public static API meBackup = new API("SERVER_FRIEND", "/me", 2);
	public static API appUpdates = new API("SERVER_DATA", "/app-updates", 0);
	public static API avatarToken = new API("SERVER_FRIEND", "/avatar_token", 0);
	/**
	 * The three /address entries share server and path and differ only in method code 0, 2 and 1,
	 * so that code is the only thing that tells them apart.
	 */
	public static API address = new API("SERVER_FRIEND", "/address", 0);
	public static API addressWrite = new API("SERVER_FRIEND", "/address", 2);
	public static API addressRemove = new API("SERVER_FRIEND", "/address", 1);
	public static API deviceId = new API("SERVER_DATA", "/users/me/device_id", 2);
	public static API hospitals = new API("SERVER_DATA", "/gethospitals", 0);
	public static API xcpm = new API("SERVER_FRIEND", "/xcpm", 0);
	// 重置密码
	public static API resetPassword = new API("SERVER_FRIEND", "/reset-password", 0);
	// 修改密码
	public static API changePassword = new API("SERVER_FRIEND", "/change-password", 0);
	// 用户协议
	public static API userAgreement = new API("SERVER_VIEW", "/help/user_agreement.html", 2);
	/**
	 * Like userAgreement, this points at a .html help page on the SERVER_VIEW host.
	 */
	public static API disclaimer = new API("SERVER_VIEW", "/help/disclaimer.html", 2);
	public static API deviceInformation = new API("SERVER_HAWKEYE", "/device-information", 1);
	public static API questionReport = new API("SERVER_DATA", "/question_report", 0);
	public static API questionReportBackup = new API("SERVER_DATA", "/question_report", 1);
	public static API protect = new API("SERVER_FRIEND", "/v2/protect", 0);
	public static API protectBackup = new API("SERVER_FRIEND", "/v2/protect", 3);
	public static API userSettings = new API("SERVER_FRIEND", "/usersettings", 2);
	public static API userRank = new API("SERVER_FRIEND", "/userrank", 2);

	/**
	 * Passes all three values to APIBase unchanged.
	 */
	public API(String serverName, String path, int method) {
		super(serverName, path, method);
	}
}
