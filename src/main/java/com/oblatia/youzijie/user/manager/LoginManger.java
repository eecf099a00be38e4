package com.oblatia.youzijie.user.manager;

import android.content.Context;

import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.youzijie.common.app.API;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.common.data.AccountOrigDTO;
import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.user.data.ThirdplatformToken;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.user.UserController;

import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The sign-in requests of the app shell, on the account server (the account module's requests,
 * {@link MainController}): a successful sign-in's account ({"authentication_token", "user"}) is
 * parsed and becomes the signed-in account (AccountManager). A failed one's result carries the
 * server's answer ({"code", "message"}) as its error message.
 */
@Singleton
public class LoginManger extends PsManager {

    @Inject
    AccountManager accountManager;

    /** The country code the last register code was sent with; the code is checked under it. */
    private int registerCountryCode = 86;

    @Inject
    public LoginManger() {
    }

    private MainController server() {
        return MainController.getInstance();
    }

    /** The sign-in's outcome: the account made the signed-in one, or the server's refusal. */
    private BizResult<AccountOrigDTO> toLogin(HttpResult result, int type) {
        Object body = result == null ? null : result.getResult();
        String text = body == null ? (result == null ? null : result.getErrorMessage()) : body.toString();
        if (text != null && HttpController.getInstance().isSuccess(text)) {
            try {
                AccountOrigDTO dto = parseAccount(new JSONObject(HttpController.getInstance().getData(text)));
                accountManager.saveAccount(dto.accountDO, type);
                return new BizResult<AccountOrigDTO>(true, dto, null);
            } catch (Exception e) {
                return new BizResult<AccountOrigDTO>(false, null, e.toString());
            }
        }
        return new BizResult<AccountOrigDTO>(false, null, text);
    }

    /** Sign-in with phone and password (the code, if any, is not needed by the server). */
    public BizResult<AccountOrigDTO> requestPhoneLogin(HttpHelper http, String phone, String password, String userName, String identcode) {
        return toLogin(server().loginByPhoneWithToken(null, context, phone, password, null), 0);
    }

    public BizResult<AccountOrigDTO> requestEmailLogin(HttpHelper http, String email, String password, String userName) {
        return toLogin(server().loginByEmail(null, context, email, password), 0);
    }

    /**
     * Sign-in with a platform's authorization (the server makes the account on the first one).
     *
     * @param platform "QQ", "SinaWeibo" or "wechat"
     * @param token    the platform's verifier (uid, access_token, name, gender)
     */
    public BizResult<AccountOrigDTO> requestThirdPartyLogin(HttpHelper http, String platform, String deviceId, String uid,
                                                            String accessToken, String tokenSecret, boolean isLoggedIn,
                                                            String name, String avatar, String birthday, String sex,
                                                            ThirdplatformToken token, String unionid) {
        String session = UserController.getInstance().encodeRequestParams(context, System.currentTimeMillis() / 1000);
        return toLogin(server().loginWithPlatform(context, session, token.getShareType().getShareType(), isLoggedIn,
                uid, accessToken, unionid, token.getOauth_verifier()), 0);
    }

    /** The QQ profile: {"ret": 0, "nickname", "gender"}. */
    public HttpResult requestQqUserInfo(HttpHelper http, String appId, String accessToken, String openid) {
        return server().fetchUrl(context, "https://graph.qq.com/user/get_user_info?oauth_consumer_key="
                + appId + "&access_token=" + accessToken + "&openid=" + openid);
    }

    /** The Weibo profile: {"name", ...}. */
    public HttpResult requestSinaUserInfo(HttpHelper http, String accessToken, String uid) {
        return server().fetchUrl(context, "https://api.weibo.com/2/users/show.json?access_token="
                + accessToken + "&uid=" + uid);
    }

    /** The WeChat profile: {"nickname", "unionid", ...}. */
    public HttpResult requestWechatUserInfo(HttpHelper http, String accessToken, String openid) {
        return server().fetchUrl(context, "https://api.weixin.qq.com/sns/userinfo?access_token="
                + accessToken + "&openid=" + openid);
    }

    /** Tells the server the device's push ids for the user. */
    public HttpResult uploadClientId(HttpHelper http, long userId, String token, String clientId, String deviceToken,
                                     boolean notifyEnabled, boolean soundEnabled) {
        try {
            JSONObject json = new JSONObject();
            json.put("userID", String.valueOf(userId));
            json.put("clientID", clientId);
            json.put("devicetoken", deviceToken);
            json.put("notify", notifyEnabled ? 1 : 0);
            json.put("sound", soundEnabled ? 1 : 0);
            return request(http, API.POST_CLIENT_INFO_TO_SERVER.getUrl(), API.POST_CLIENT_INFO_TO_SERVER.getMethod(),
                    new JsonRequestParams(json.toString(), null));
        } catch (Exception e) {
            return failed(e);
        }
    }

    /** The circles a new user starts in (the community of the user's mode). */
    public HttpResult requestDefaultCircle(HttpHelper http, int mode) {
        try {
            java.util.Map<String, String> params = new java.util.HashMap<String, String>();
            params.put("mode", String.valueOf(mode));
            return request(http, com.velmefen.seeyou.ui.activity.community.api.API.modeCommunity.getUrl(), com.velmefen.seeyou.ui.activity.community.api.API.modeCommunity.getMethod(),
                    new com.oblatia.sdk.common.http.RequestParams(params));
        } catch (Exception e) {
            return failed(e);
        }
    }

    /** Signs in the guest (virtual) account of the device. */
    public BizResult<AccountOrigDTO> requestVirtualLogin(HttpHelper http, long time) {
        try {
            java.util.Map<String, String> params = new java.util.HashMap<String, String>();
            params.put("session", UserController.getInstance().encodeRequestParams(context,
                    time > 0 ? time : System.currentTimeMillis() / 1000));
            HttpResult result = request(http, com.velmefen.seeyou.account.http.API.noLogin.getUrl(),
                    com.velmefen.seeyou.account.http.API.noLogin.getMethod(), new com.oblatia.sdk.common.http.RequestParams(params));
            return toLogin(result, AccountManager.TYPE_VIRTUAL);
        } catch (Exception e) {
            return new BizResult<AccountOrigDTO>(false, null, e.toString());
        }
    }

    /** Sends the phone the code for setting a new password. */
    public BizResult<String> getPasswordIdentcode(HttpHelper http, Context context, String phone, int identType) {
        return toBiz(server().sendResetCode(context, phone, 86, null));
    }

    /** Sets the new password with the phone's code (forgetPasswordToken: the new password). */
    public HttpResult verifyPasswordIdentcode(HttpHelper http, String phone, String identcode, String forgetPasswordToken, int identType) {
        return server().resetPassword(context, phone, identcode, forgetPasswordToken, 86);
    }

    /** Sends the phone the code for registering it. */
    public BizResult<String> getRegisterCode(HttpHelper http, Context context, String phone, int countryCode) {
        registerCountryCode = countryCode;
        return toBiz(server().sendRegisterCode(context, phone, countryCode, null));
    }

    /** Registers the phone with its code (forgetPasswordToken: the password). */
    public HttpResult verifyRegisterCode(HttpHelper http, Context context, String phone, String identcode, String forgetPasswordToken, int identType) {
        String session = UserController.getInstance().encodeRequestParams(context, System.currentTimeMillis() / 1000);
        return server().registerByPhone(context, session, phone, identcode, forgetPasswordToken, registerCountryCode);
    }

    private static BizResult<String> toBiz(HttpResult result) {
        Object body = result.getResult();
        String text = body == null ? result.getErrorMessage() : body.toString();
        boolean success = text != null && HttpController.getInstance().isSuccess(text);
        return new BizResult<String>(success, success ? HttpController.getInstance().getData(text) : null, success ? null : text);
    }

    private static HttpResult failed(Exception e) {
        HttpResult result = new HttpResult();
        result.setSuccess(false);
        result.setErrorMessage(e.toString());
        return result;
    }

    /**
     * The account of a sign-in's answer: {"authentication_token", "platform", "user": {"id",
     * "screen_name", "nickname", "avatar", "mode"...}}.
     */
    public AccountOrigDTO parseAccount(JSONObject data) {
        AccountDO account = new AccountDO();
        account.setAuthToken(data.optString("authentication_token"));
        account.setPlatform(data.optInt("platform"));
        account.setUserrank(data.optString("userrank"));
        JSONObject user = data.optJSONObject("user");
        if (user != null) {
            account.setUserId(user.optLong("id"));
            account.setScreenName(user.optString("screen_name"));
            account.setNickname(user.optString("nickname"));
            account.setAvatar(user.optString("avatar"));
            account.setMode(user.optInt("mode"));
            account.setBindingPhone(user.optString("phone_number"));
            account.setContactEmail(user.optString("email"));
        } else {
            account.setUserId(data.optLong("user_id"));
        }
        return new AccountOrigDTO(account);
    }
}
