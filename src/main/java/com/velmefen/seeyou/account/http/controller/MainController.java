package com.velmefen.seeyou.account.http.controller;

import android.content.Context;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginController;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account server's requests (account/http/API): logins and registration, SMS codes, phone and
 * platform bindings, the accounts of this device and the feedback. Each call waits for the answer
 * (call it off the main thread) and returns it with the body as result, also when the server
 * refuses; null never. A login or registration that succeeds is saved as the current user
 * ({@link LoginController#saveLoginResponse}) before it returns.
 */
public class MainController {

    /** the kinds of SMS code that /v2/phone sends */
    private static final String CODE_REGISTER = "register";
    private static final String CODE_RESET = "reset";
    private static final String CODE_BIND = "bind";
    private static final String CODE_CHANGE = "change";
    private static final String CODE_VALIDATE = "validate";

    private static MainController instance;

    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    private HttpResult send(Context context, API api, Map<String, String> params) {
        return new AccountHttpManager(context).executeRequest(new HttpHelper(), api.getUrl(), api.getMethod(),
                new RequestParams(params));
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * Sends a request whose success logs the user in, and saves the answer's data as the login.
     */
    private HttpResult sendLogin(Context context, API api, Map<String, String> params) {
        boolean loginBefore = UserController.getInstance().hasLoggedInBefore(context);
        HttpResult result = send(context, api, params);
        Object body = result.getResult();
        if (body != null && HttpController.getInstance().isSuccess(body.toString())) {
            LoginController.getInstance().saveLoginResponse(loginBefore, false, context,
                    HttpController.getInstance().getData(body.toString()));
        }
        return result;
    }

    private static String nation(String nationCode) {
        return StringUtils.isEmpty(nationCode) ? "86" : nationCode;
    }

    // ---- logins and registration ----

    /** Login by email and password; token is the guest's token, if any. */
    public HttpResult loginByEmail(String token, Context context, String email, String password) {
        return sendLogin(context, API.userLogin, params("email", email, "password", password, "token", token));
    }

    /** Login by phone and password. */
    public HttpResult loginByPhoneWithToken(String token, Context context, String phone, String password, String nationCode) {
        return sendLogin(context, API.userLogin, params("phone", phone, "password", password,
                "nation_code", nation(nationCode), "token", token));
    }

    /**
     * Login by phone (overseas numbers too); isUpdateRegister: the guest's data goes to the account.
     */
    public HttpResult loginByPhone(boolean isUpdateRegister, Context context, String phone, String password, String nationCode) {
        return sendLogin(context, API.userLogin, params("phone", phone, "password", password,
                "nation_code", nation(nationCode), "update_register", isUpdateRegister ? "1" : "0"));
    }

    /**
     * Login with a platform's (QQ, WeChat, Weibo) authorization; the server makes the account on
     * the first login.
     *
     * @param sessionId   UserController.encodeRequestParams for the request's time
     * @param type        the platform's ShareType code
     * @param loginBefore whether a user was logged in on this device before
     * @param userInfo    the platform profile (JSON) the account starts with
     */
    public HttpResult loginWithPlatform(Context context, String sessionId, int type, boolean loginBefore, String uid,
                                        String token, String unionid, String userInfo) {
        return sendLogin(context, API.v2Logins, params("session", sessionId, "type", String.valueOf(type),
                "login_before", loginBefore ? "1" : "0", "uid", uid, "access_token", token, "unionid", unionid,
                "user_info", userInfo));
    }

    /** Registers an email account; token is the guest's token, if any. */
    public HttpResult registerByEmail(Context context, String email, String token, String password) {
        return sendLogin(context, API.register, params("email", email, "password", password, "token", token));
    }

    /**
     * Registers a phone account with its SMS code.
     *
     * @param ver UserController.encodeRequestParams for the request's time
     */
    public HttpResult registerByPhone(Context context, String ver, String phone, String code, String password, int nationCode) {
        return sendLogin(context, API.register, params("session", ver, "phone", phone, "code", code,
                "password", password, "nation_code", String.valueOf(nationCode)));
    }

    /** Sets a new password for the phone account, with the SMS code of a reset, and logs it in. */
    public HttpResult resetPassword(Context context, String phone, String code, String password, int nationCode) {
        return sendLogin(context, API.resetPassword, params("phone", phone, "code", code, "password", password,
                "nation_code", String.valueOf(nationCode)));
    }

    /** A GET of any address, without the app's headers (a platform's profile). */
    public HttpResult fetchUrl(Context context, String url) {
        return new VelmefenManager().request(new HttpHelper(), url, HttpHelper.METHOD_GET, null);
    }

    // ---- SMS codes: the answer's data holds "time", the seconds until another may be sent ----

    private HttpResult sendCode(Context context, String kind, String phone, int nationCode, String verifyCode, String... more) {
        Map<String, String> map = params("type", kind, "phone", phone, "nation_code", String.valueOf(nationCode),
                "verify_code", verifyCode);
        map.putAll(params(more));
        return send(context, API.phoneV2, map);
    }

    /** The code for registering the phone. */
    public HttpResult sendRegisterCode(Context context, String phone, int nationCode, String verifyCode) {
        return sendCode(context, CODE_REGISTER, phone, nationCode, verifyCode);
    }

    /** The code for setting a new password. */
    public HttpResult sendResetCode(Context context, String phone, int nationCode, String verifyCode) {
        return sendCode(context, CODE_RESET, phone, nationCode, verifyCode);
    }

    /** The code for binding the phone to the user; the data's "needpass" is 1 when a password must be set. */
    public HttpResult sendBindCode(Context context, String phone, int nationCode, String verifyCode) {
        return sendCode(context, CODE_BIND, phone, nationCode, verifyCode);
    }

    /**
     * Changing the bound phone, with the ticket of the old phone's check: without a code, sends the
     * new phone its code; with one, binds the new phone (data: the user's new
     * "authentication_token").
     */
    public HttpResult changePhone(Context context, String phone, int nationCode, String verifyCode, String code,
                                                String ticket, String password) {
        if (StringUtils.isEmpty(code)) {
            return sendCode(context, CODE_CHANGE, phone, nationCode, verifyCode, "ticket", ticket);
        }
        return send(context, API.phoneV2Bind, params("phone", phone, "nation_code", String.valueOf(nationCode),
                "code", code, "ticket", ticket, "password", password));
    }

    /**
     * Binds the phone to the user with its code.
     *
     * @param needPass 1 when the code's answer asked for a password
     * @param doubtful 1 for the check of an account under suspicion
     */
    public HttpResult bindPhone(Context context, String phone, String code, String password, int needPass, int nationCode, int doubtful) {
        return send(context, API.phoneV2Bind, params("phone", phone, "code", code, "password", password,
                "needpass", String.valueOf(needPass), "nation_code", String.valueOf(nationCode),
                "doubtful", String.valueOf(doubtful)));
    }

    /**
     * Checks the bound phone: without an SMS code, sends it one; with one, checks it (data: the
     * "ticket" for changing the phone).
     *
     * @param doubtful "1" for the check of an account under suspicion, else "0"
     */
    public HttpResult requestPhoneVerification(Context context, String phone, int nationCode, String imageCode, String smsCode, String doubtful) {
        return sendCode(context, CODE_VALIDATE, phone, nationCode, imageCode, "code", smsCode, "doubtful", doubtful);
    }

    /** Unbinds the phone from the user. */
    public HttpResult unbindPhone(Context context, String phone) {
        return send(context, API.phoneV2Bind, params("phone", phone, "unbind", "1"));
    }

    // ---- platform bindings ----

    /** The user's bindings: {"qq"|"sina"|"wechat": {"id", "token", "expires", "nickname"}, "phone", "nation_code", "main"}. */
    public HttpResult getBindings(Context context) {
        return send(context, API.userBindInfo, null);
    }

    /**
     * Links a platform account to the user.
     *
     * @param action "11": link to the logged-in user
     */
    public HttpResult bindPlatform(Context context, int type, String uid, String token, String action, String unionid, String userInfo) {
        return send(context, API.v2LoginsBackup, params("action", action, "type", String.valueOf(type), "uid", uid,
                "access_token", token, "unionid", unionid, "user_info", userInfo));
    }

    /** Unlinks a platform account (uid; WeChat's unionid) from the user. */
    public HttpResult requestUnbindThirdParty(Context context, int type, String uid) {
        return send(context, API.v2LoginsBackup, params("action", "unbind", "type", String.valueOf(type), "uid", uid));
    }

    /** The accounts used on this device: [{"login_type": 1 QQ, 2 Weibo, 3 email, 4 phone, "account_name"}]. */
    public HttpResult getDeviceAccounts(Context context) {
        return send(context, API.mymobileAccount, null);
    }

    // ---- feedback ----

    /**
     * A page of the user's feedback and the replies, with the contacts and type tags:
     * {"qq", "telephone", "data": [...], "ftags": [...]}.
     *
     * @param direction "next" for the page after createdAt; "" for the first page
     * @param channel   true for the partner channel
     */
    public HttpResult getFeedbackPage(Context context, String direction, String createdAt, boolean channel) {
        return send(context, API.questionReport, params("direction", direction, "created_at", createdAt,
                "channel", channel ? "1" : "0"));
    }

    /**
     * Sends one feedback; its photos (local paths) were uploaded under their file names. The
     * answer is the saved entry.
     */
    public HttpResult sendFeedback(Context context, String content, String qq, String phone, int tagId, int channel, List<String> paths) {
        StringBuilder images = new StringBuilder();
        if (paths != null) {
            for (String path : paths) {
                images.append(images.length() > 0 ? "," : "").append(StringUtils.getFileName(path));
            }
        }
        return send(context, API.questionReportBackup, params("content", content, "qq", qq, "telephone", phone,
                "tag_id", String.valueOf(tagId), "channel", String.valueOf(channel), "images", images.toString()));
    }
}
