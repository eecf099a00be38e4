/*
 * Drives sign-in for the user module: it checks phone or email credentials, runs QQ, Sina and
 * WeChat authorization through SocialService, and submits each server request as a named
 * background task. Login requests report their outcome by posting a LoginEvent on EventBus. This
 * singleton registers itself in its constructor and handles that event on the main thread. A
 * success then chains into refreshing binding info, uploading push ids, loading the default circle
 * and setting the MiPush alias, while a failure becomes a toast. Verification-code and helper
 * requests report back through the small event classes nested at the end.
 */
package com.oblatia.youzijie.user.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.share.AuthException;
import com.oblatia.framework.share.AuthListener;
import com.oblatia.framework.share.GetDataListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.NumberUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.common.data.AccountOrigDTO;
import com.oblatia.youzijie.common.data.ErrorDO;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.youzijie.user.R;
import com.oblatia.youzijie.user.data.BindingInfoDO;
import com.oblatia.youzijie.user.data.InviteCodeDO;
import com.oblatia.youzijie.user.data.ThirdplatformToken;
import com.oblatia.youzijie.user.manager.LoginManger;
import com.oblatia.youzijie.user.manager.login.BindManager;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton scope matters here because the constructor registers the instance on EventBus, and the
 * handlers at the end of the class depend on that registration.
 */
@Singleton
public class EcoLoginController extends PsUserController {

    /**
     * Read only by refreshBindingInfo, to learn which platforms are bound to the account.
     */
    @Inject
    BindManager bindManager;

    /**
     * Performs every request this class makes for login, verification codes, platform user info
     * and push ids; each call is made from inside a submitted task.
     */
    @Inject
    LoginManger loginManager;

    @Inject
    public EcoLoginController()
    {
        // This registration is what delivers LoginEvent and NoLoginSuccessEvent to the
        // onEventMainThread methods, including the LoginEvents this class posts itself.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true only once a login task has been submitted; every failed check shows a toast and
     * returns false without contacting the server, and the actual outcome arrives later as a
     * LoginEvent.
     */
    public boolean loginWithAccount(final String account, final String password,
                                    final String userName)
    {
        // No network or an empty account both fall through to the final return false.
        if (!NetWorkStatusUtil.isNetworkAvailable(AppEnv.context))
        {
            ToastUtils.showRes(AppEnv.context, R.string.network_error_no_network);
        }
        else if (account == null || account.equals(""))
        {
            ToastUtils.showRes(AppEnv.context, R.string.type_in_email);
        }
        else
        {
            if (NumberUtils.isNumber(account))
            {
                if (!StringUtils.isPhoneNumber(account))
                {
                    ToastUtils.showRes(AppEnv.context, R.string.type_in_phone);
                    return false;
                }
                else if (password == null || password.equals(""))
                {
                    ToastUtils.showRes(AppEnv.context, R.string.type_in_pwd);
                    return false;
                }
                else if (password.length() < 6 || password.length() > 16)
                {
                    ToastUtils.showRes(AppEnv.context, R.string.wrong_pwd_length);
                    return false;
                }
                else
                {
                    // The identcode argument is sent as an empty string because this is the
                    // password form of phone login.
                    submitTask("rq-user-login-phone", new HttpRunnable() {
                        @Override
                        public void run()
                        {
                            BizResult res = loginManager.requestPhoneLogin(getHttpHelper(), account, password, userName, "");
                            LoginEvent le;
                            if (res != null && res.isSuccessful())
                            {
                                // The rank is stored under a key made of the user id followed by
                                // "userrank", so each user keeps a separate value.
                                Pref.saveString(BeanManager.getInstance().getUserId(AppEnv.context) + "userrank",
                                        ((AccountOrigDTO) res.getData()).accountDO.getUserrank(), AppEnv.context);
                                le = new LoginEvent<>(true, ((AccountOrigDTO) res.getData()).accountDO);
                                ExtendOperationController.getInstance().execute(-5000, null);
                                getAccount().setLoginPlatform("phone");
                            }
                            else
                            {
                                // A null result yields an empty payload, which the LoginEvent
                                // handler turns into the generic login-error toast.
                                le = new LoginEvent<String>(false, (res == null) ? "" : res.getErrorMessage());
                            }
                            EventBus.getDefault().post(le);
                        }
                    });
                }
            }
            else if (!StringUtils.isEmail(account))
            {
                ToastUtils.showRes(AppEnv.context, R.string.wrong_email);
                return false;
            }
            else if (password == null || password.equals(""))
            {
                ToastUtils.showRes(AppEnv.context, R.string.type_in_pwd);
                return false;
            }
            else if (password.length() < 6 || password.length() > 16)
            {
                ToastUtils.showRes(AppEnv.context, R.string.wrong_pwd_length);
                return false;
            }
            else
            {
                submitTask("rq-user-login-email", new HttpRunnable() {
                    @Override
                    public void run()
                    {
                        LoginEvent le;
                        BizResult res = loginManager.requestEmailLogin(getHttpHelper(), account, password, userName);
                        if (res != null && res.isSuccessful())
                        {
                            le = new LoginEvent<>(true, ((AccountOrigDTO) res.getData()).accountDO);
                            ExtendOperationController.getInstance().execute(-5000, null);
                            getAccount().setLoginPlatform("email");
                            // Only this email path also sets platform 3 on the account after a
                            // successful login.
                            getAccount().setPlatform(3);
                        }
                        else
                        {
                            le = new LoginEvent<String>(false, (res == null) ? "" : res.getErrorMessage());
                        }
                        EventBus.getDefault().post(le);
                    }
                });
            }
            // Reached only from the phone or email submit branches; each rejection above returns
            // earlier.
            return true;
        }
        // Reached only when there is no network or the account is empty.
        return false;
    }

    /**
     * Phone login with a verification code; unlike loginWithAccount it does no input checks and
     * does not store the user rank, but it posts the same LoginEvent.
     */
    public void loginByPhone(final String phone, final String password, final String userName,
                             final String identcode)
    {
        submitTask("rq-user-login-phone", new HttpRunnable() {
            @Override
            public void run()
            {
                BizResult res = loginManager.requestPhoneLogin(getHttpHelper(), phone, password, userName, identcode);
                LoginEvent le;
                if (res != null && res.isSuccessful())
                {
                    le = new LoginEvent<>(true, ((AccountOrigDTO) res.getData()).accountDO);
                    getAccount().setLoginPlatform("phone");
                    ExtendOperationController.getInstance().execute(-5000, null);
                }
                else
                {
                    le = new LoginEvent<String>(false, (res == null) ? "" : res.getErrorMessage());
                }
                EventBus.getDefault().post(le);
            }
        });
    }

    public SocialService getSocialService()
    {
        return SocialService.getInstance();
    }

    /**
     * Starts third-party authorization; progress is shown in onStart, and every callback except a
     * successful onComplete dismisses the dialog itself.
     */
    public void authorize(ShareType shareType, Activity activity)
    {
        try
        {
            // prepare is called with the same activity right before authorize, inside the try, so
            // an exception from either is only printed.
            getSocialService().prepare(activity);
            getSocialService().authorize(activity, shareType, new AuthListener() {
                @Override
                public void onStart(ShareType shareType)
                {
                    // The cancel listener does nothing, so cancelling the dialog does not stop the
                    // authorization in progress.
                    PhoneProgressDialog.show(activity, activity.getResources().
                                    getString(R.string.logging),
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    // nothing to do when the progress dialog is cancelled
                                }
                            });
                }

                @Override
                public void onComplete(Bundle bundle, ShareType shareType)
                {
                    String uid = bundle.getString("uid");
                    String openid = bundle.getString("openid");
                    String unionid = bundle.getString("unionid");
                    String accessToken = bundle.getString("access_token");
                    // Authorization counts as failed only when both uid and openid are absent; a
                    // Sina result carries uid, while QQ and WeChat carry openid.
                    if (StringUtils.isNull(uid) && StringUtils.isNull(openid))
                    {
                        PhoneProgressDialog.dismiss(activity);
                        ToastUtils.showRes(activity.getApplicationContext(),
                                R.string.fail_auth);
                    }
                    else
                    {
                        // The openid is passed as the parameter named qqOpenid and is also used
                        // for WeChat in handleAuthResult.
                        handleAuthResult(activity, shareType, accessToken, uid, openid,
                                unionid);
                    }
                }

                @Override
                public void onError(AuthException e, ShareType shareType)
                {
                    ToastUtils.showRes(activity.getApplicationContext(), R.string.wrong_auth);
                    PhoneProgressDialog.dismiss(activity);
                }

                @Override
                public void onCancel(ShareType shareType)
                {
                    ToastUtils.showRes(activity.getApplicationContext(), R.string.cancel_loging);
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
     * Dispatches on the platform: QQ fetches its profile directly, Sina goes through SocialService
     * user info, and WeChat first resolves the unionid; any other ShareType does nothing.
     */
    private void handleAuthResult(Activity activity, ShareType shareType, String accessToken,
                                  String sinaUid, String qqOpenid, String wechatUnionid)
    {
        if (shareType == ShareType.QQ_ZONE)
        {
            fetchQqUserInfo(activity, Constant.QQ_APP_ID, accessToken, qqOpenid);
        }
        else if (shareType == ShareType.SINA)
        {
            fetchThirdPartyData(activity, shareType, accessToken, sinaUid, "SinaWeibo", "");
        }
        else if (shareType == ShareType.WX_FRIENDS)
        {
            fetchWechatUnionid(activity, accessToken, qqOpenid);
            // Posted right after the unionid task is submitted, so subscribers hear of it before
            // the WeChat login result arrives.
            EventBus.getDefault().post(new WechatLoginEvent());
        }
    }

    /**
     * Fetches the QQ profile, then logs in with it on the same background task. A non-zero "ret"
     * posts a failed LoginEvent with an empty payload.
     */
    private void fetchQqUserInfo(final Activity activity, final String appId,
                                 final String accessToken, final String qqOpenid)
    {
        submitTask("rq-qq-info", new HttpRunnable() {
            @Override
            public void run()
            {
                HttpResult res = loginManager.requestQqUserInfo(getHttpHelper(), appId, accessToken, qqOpenid);
                try
                {
                    JSONObject qqObj =
                            new JSONObject(res.getResult().toString());
                    // optInt returns 0 when "ret" is missing, so a response without that key is
                    // handled as a success.
                    int errcode = qqObj.optInt("ret");
                    String errmsg = qqObj.optString("msg");
                    if (errcode == 0)
                    {
                        String name = qqObj.optString("nickname");
                        String sex = qqObj.optString("gender");
                        // The two gender strings the QQ response may carry are rewritten to "1"
                        // and "0"; any other value is passed through unchanged.
                        if (sex.equals("男"))
                        {
                            sex = "1";
                        }
                        else if (sex.equals("女"))
                        {
                            sex = "0";
                        }

                        ThirdplatformToken oauth_verifier =
                                buildThirdplatformToken(ShareType.QQ_ZONE, qqOpenid,
                                        accessToken, name, sex);
                        LoginEvent le;
                        // The openid fills the uid slot and the token slot takes the access token;
                        // isLoggedIn() is passed so the server can tell whether a user is already
                        // signed in.
                        BizResult qqres =
                                loginManager.requestThirdPartyLogin(getHttpHelper(), "QQ",
                                        DeviceUtils.getDeviceId(AppEnv.context),
                                        qqOpenid, accessToken, "", isLoggedIn(), name, "", "",
                                        sex, oauth_verifier, "");
                        if (qqres != null && qqres.isSuccessful())
                        {
                            le = new LoginEvent<>(true, ((AccountOrigDTO) qqres.getData()).accountDO);
                            ExtendOperationController.getInstance().execute(-5000, 0);
                            getAccount().setLoginPlatform("qq");
                        }
                        else
                        {
                            le = new LoginEvent<String>(false, (qqres == null) ? "" : qqres.getErrorMessage());
                        }
                        EventBus.getDefault().post(le);
                    }
                    else
                    {
                        // The toast appends the platform's own "msg" text to the localized failure
                        // message, and an empty-payload failed LoginEvent follows.
                        ToastUtils.show(AppEnv.context,
                                AppEnv.context.getResources()
                                        .getString(R.string.get_auth_info_fail) + errmsg);
                        EventBus.getDefault()
                                .post(new LoginEvent<String>(false, ""));
                    }
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                    // A response that is not valid JSON posts no LoginEvent; only the dialog is
                    // dismissed and a toast shown.
                    PhoneProgressDialog.dismiss(activity);
                    ToastUtils.show(AppEnv.context,
                            "获取授权信息失败");
                }
            }
        });
    }

    /**
     * The parameter named token seeds the access token and the parameter named accessToken holds
     * the platform user id, which becomes the "uid" key and the id slot of the login request.
     */
    private void fetchThirdPartyData(final Activity activity, final ShareType shareType,
                                     final String token, final String accessToken,
                                     final String platform, final String unionid)
    {
        // Error and cancel only dismiss the progress dialog and post no LoginEvent.
        getSocialService().getUserInfo(activity, shareType, new GetDataListener() {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onError(int what, String exception)
            {
                PhoneProgressDialog.dismiss(activity);
            }

            @Override
            public void onCancel()
            {
                PhoneProgressDialog.dismiss(activity);
            }

            @Override
            public void onComplete(int what, Map<String, String> data)
            {
                try
                {
                    // A token returned with the user info replaces the one passed in.
                    String access_token = token;
                    if (data.containsKey("access_token"))
                    {
                        access_token = data.get("access_token").toString();
                    }

                    String name = null;
                    if (data.containsKey("screen_name"))
                    {
                        name = data.get("screen_name").toString();
                    }

                    // When both keys are present, "nickname" overrides "screen_name"; with
                    // neither, the name stays null and is left out of the verifier JSON.
                    if (data.containsKey("nickname"))
                    {
                        name = data.get("nickname").toString();
                    }

                    // "sex" takes precedence over "gender"
                    String sex = null;
                    if (data.containsKey("gender"))
                    {
                        sex = data.get("gender").toString();
                    }
                    if (data.containsKey("sex"))
                    {
                        sex = data.get("sex").toString();
                    }
                    // Final copies are needed so the anonymous task below can capture the values
                    // chosen here.
                    final String finalAccess_token = access_token;
                    final String finalName = name;
                    final String finalSex = sex;
                    submitTask("up-weibo-info", new HttpRunnable() {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // The verifier is built on the task's thread; a JSONException from
                                // it is printed and no LoginEvent is posted.
                                ThirdplatformToken oauth_verifier =
                                        buildThirdplatformToken(shareType, accessToken,
                                                finalAccess_token, finalName,
                                                finalSex);
                                BizResult res =
                                        loginManager.requestThirdPartyLogin(getHttpHelper(), platform,
                                                DeviceUtils.getDeviceId(AppEnv.context),
                                                accessToken, finalAccess_token, "", isLoggedIn(),
                                                finalName, "", "", finalSex, oauth_verifier,
                                                unionid);
                                LoginEvent le;
                                if (res != null && res.isSuccessful())
                                {
                                    le = new LoginEvent<>(true, ((AccountOrigDTO) res.getData()).accountDO);
                                    ExtendOperationController.getInstance().execute(-5000, 0);
                                    // After the first successful WeChat login, when
                                    // "force_wechat_relogin" is still false, both flags are set to
                                    // true; later logins leave them as they are.
                                    if (platform.equals("wechat"))
                                    {
                                        getAccount().setLoginPlatform("wechat");
                                        boolean isForceRelogin =
                                                FileStoreProxy.getBoolean("force_wechat_relogin", false);
                                        if (!isForceRelogin)
                                        {
                                            FileStoreProxy.setBoolean("force_wechat_relogin", true);
                                            FileStoreProxy.setBoolean("force_wechat_relogin_success", true);
                                        }
                                    }
                                    else if (platform.equals("SinaWeibo"))
                                    {
                                        getAccount().setLoginPlatform("sina");
                                    }
                                }
                                else
                                {
                                    le = new LoginEvent<String>(false, (res == null) ? "" : res.getErrorMessage());
                                }
                                EventBus.getDefault().post(le);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    // Catches failures while reading the user-info map, before any task is
                    // submitted.
                    e.printStackTrace();
                    ToastUtils.show(AppEnv.context,
                            AppEnv.context.getResources()
                                    .getString(R.string.get_auth_info_fail) + e.getMessage());
                }
            }
        });
    }

    /**
     * Builds the oauth verifier JSON and drops each value that StringUtils.isNull flags. For
     * example, ("u1", "t1", null, "1") yields an object with uid "u1", access_token "t1" and
     * gender "1" and no name key.
     */
    protected ThirdplatformToken buildThirdplatformToken(ShareType shareType, String accessToken,
                                                         String access_token, String name,
                                                         String sex) throws JSONException
    {
        JSONObject oauth_verifierJson = new JSONObject();
        if (!StringUtils.isNull(accessToken))
        {
            oauth_verifierJson.put("uid", accessToken);
        }
        if (!StringUtils.isNull(access_token))
        {
            oauth_verifierJson.put("access_token", access_token);
        }
        if (!StringUtils.isNull(name))
        {
            oauth_verifierJson.put("name", name);
        }
        if (!StringUtils.isNull(sex))
        {
            oauth_verifierJson.put("gender", sex);
        }
        ThirdplatformToken oauth_verifier =
                new ThirdplatformToken(AppEnv.context, shareType);
        oauth_verifier.setOauth_verifier(oauth_verifierJson.toString());
        return oauth_verifier;
    }

    /**
     * Runs in one task: it copies the main account and bound phone, then for each bound platform
     * stores its token and id and fetches its nickname. The result is saved through setAccount
     * only when binding data came back.
     */
    private void refreshBindingInfo()
    {
        submitTask("refresh-user-binding-info", new HttpRunnable() {
            @Override
            public void run()
            {
                AccountDO accountDomain = getAccount();
                HttpResult<BindingInfoDO> res = bindManager.getBindingInfo(getHttpHelper());
                BindingInfoDO datas = null;
                // A null response and a response without a result both leave the account
                // untouched.
                if (res != null)
                {
                    datas = res.getResult();
                }
                if (datas != null)
                {
                    accountDomain.setMainAccount(datas.main);
                    accountDomain.setBindingPhone(datas.phone);
                    if (datas.qq != null)
                    {
                        accountDomain.setBindingQqToken(datas.qq.token);
                        accountDomain.setBindingQqUid(datas.qq.id);
                        HttpResult qqres =
                                loginManager.requestQqUserInfo(getHttpHelper(), Constant.QQ_APP_ID, datas.qq.token, datas.qq.id);
                        try
                        {
                            JSONObject qqObj =
                                    new JSONObject(qqres.getResult().toString());
                            int errcode = qqObj.optInt("ret");
                            // The QQ nickname is stored only when "ret" is 0; Sina and WeChat
                            // names are stored without such a check.
                            if (errcode == 0)
                            {
                                String qqName = qqObj.optString("nickname");
                                accountDomain.setBindingQqName(qqName);
                                LogUtils.log("QQ Nickname: " + qqName);
                            }
                        }
                        catch (JSONException e)
                        {
                            // A parse failure for one platform is printed, and the remaining
                            // platforms are still processed.
                            e.printStackTrace();
                        }
                    }
                    if (datas.sina != null)
                    {
                        accountDomain.setBindingSinaToken(datas.sina.token);
                        accountDomain.setBindingSinaUid(datas.sina.id);
                        HttpResult sinares =
                                loginManager.requestSinaUserInfo(getHttpHelper(), datas.sina.token, datas.sina.id);
                        try
                        {
                            JSONObject sinaObj =
                                    new JSONObject(sinares.getResult().toString());
                            // Sina exposes the display name under "name", while QQ and WeChat use
                            // "nickname".
                            String sinaName = sinaObj.optString("name");
                            accountDomain.setBindingSinaName(sinaName);
                            LogUtils.log("Sina Nickname: " + sinaName);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if (datas.wechat != null)
                    {
                        accountDomain.setBindingWechatToken(datas.wechat.token);
                        accountDomain.setBindingWechatUid(datas.wechat.id);
                        HttpResult wechatres =
                                loginManager.requestWechatUserInfo(getHttpHelper(), datas.wechat.token, datas.wechat.id);
                        try
                        {
                            JSONObject wechatObj =
                                    new JSONObject(wechatres.getResult().toString());
                            String wechatName = wechatObj.optString("nickname");
                            accountDomain.setBindingWechatName(wechatName);
                            LogUtils.log("Wechat Nickname: " + wechatName);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // The tokens, ids and names set above reach saved state only through this
                    // call.
                    setAccount(accountDomain);
                }
            }
        });
    }

    /**
     * Sends the user id, the account token and the push client id and device token for the
     * signed-in user.
     */
    private void uploadCid()
    {
        submitTask("req-user-cid-collect", new HttpRunnable() {
            @Override
            public void run()
            {
                loginManager.uploadClientId(getHttpHelper(),
                        getUserId(), accountManager.getToken(),
                        AppConfigurationManager.getInstance().getClientId(),
                        AppConfigurationManager.getInstance().getDeviceToken(),
                        true, true);
            }
        });
    }

    /**
     * The follow-up operation runs only when the default-circle request reports success.
     */
    public void loadDefaultCircle()
    {
        submitTask("get-default-circle", new HttpRunnable() {
            @Override
            public void run()
            {
                if (loginManager.requestDefaultCircle(getHttpHelper(), 0).isSuccess())
                {
                    ExtendOperationController.getInstance().execute(78787878, "");
                }
            }
        });
    }

    /**
     * The task only posts SyncToQuickSetEvent with the given values; it makes no request itself.
     */
    public void syncToQuickSet(final String phone, final String password, final int quickLoginType)
    {
        submitTask("syncToQuickSet", new Runnable() {
            @Override
            public void run()
            {
                SyncToQuickSetEvent event = new SyncToQuickSetEvent(phone, password, quickLoginType);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The result, successful or not, is handed to subscribers unchanged inside a
     * RequestIdentifyEvent.
     */
    public void requestPasswordIdentcode(final Context context, final String phone, final int identType)
    {
        submitTask("find-password-identcode", new HttpRunnable() {
            @Override
            public void run()
            {
                BizResult bizResult = loginManager.getPasswordIdentcode(getHttpHelper(), context, phone, identType);
                EventBus.getDefault().post(new RequestIdentifyEvent(bizResult));
            }
        });
    }

    /**
     * Posts PostIdentifyEvent, the same event postRegisterCode posts, so subscribers cannot tell
     * the two flows apart by event type.
     */
    public void postPasswordIdentcode(String phone, String identcode, String forgetPasswordToken, int identType)
    {
        submitTask("post-password-identcode", new HttpRunnable() {
            @Override
            public void run()
            {
                HttpResult httpResult = loginManager.verifyPasswordIdentcode(getHttpHelper(), phone, identcode, forgetPasswordToken, identType);
                EventBus.getDefault().post(new PostIdentifyEvent(httpResult));
            }
        });
    }

    /**
     * identType is not sent to getRegisterCode; it is only carried into the event so subscribers
     * know which flow asked.
     */
    public void requestRegisterCode(final Context context, final String phone, final int countryCode, final int identType)
    {
        submitTask("quest-regitser-code", new HttpRunnable() {
            @Override
            public void run()
            {
                BizResult bizResult = loginManager.getRegisterCode(getHttpHelper(), context, phone, countryCode);
                EventBus.getDefault().post(new RequestRegisterIdentifyEvent(bizResult, identType));
            }
        });
    }

    /**
     * It uses the same task name as requestRegisterCode.
     */
    public void postRegisterCode(final Context context, final String phone, final String identcode, final String forgetPasswordToken, final int identType)
    {
        submitTask("quest-regitser-code", new HttpRunnable() {
            @Override
            public void run()
            {
                HttpResult httpResult = loginManager.verifyRegisterCode(getHttpHelper(), context, phone, identcode, forgetPasswordToken, identType);
                EventBus.getDefault().post(new PostIdentifyEvent(httpResult));
            }
        });
    }

    /**
     * Completes a login from a response that was already fetched: it parses the account, saves it,
     * marks it as a phone login with platform 4, and then posts a success LoginEvent.
     */
    public void handleUserLogin(final JSONObject data, final String phone)
    {
        submitTask("handle-user-login", false, new HttpRunnable() {
            @Override
            public void run()
            {
                AccountOrigDTO result = loginManager.parseAccount(data);
                accountManager.saveAccount(result.accountDO, 0);
                accountManager.getAccount().setBindingPhone(phone);
                accountManager.getAccount().setLoginPlatform("phone");
                accountManager.getAccount().setPlatform(4);
                setAccount(result.accountDO);
                // Posting here triggers the success chain in onEventMainThread, which then runs
                // the binding refresh, push-id upload and default-circle load.
                EventBus.getDefault().post(new LoginEvent<>(true, result.accountDO));
                ExtendOperationController.getInstance().execute(-5000, null);
            }
        });
    }

    public void updateMineFragmentHeader()
    {
        submitTask("update-mine-fragment-header", new Runnable() {
            @Override
            public void run()
            {
                EventBus.getDefault().post(new UpdateMineFragmentHeaderEvent());
            }
        });
    }

    /**
     * Sends a virtual login request with id 0; the result is not checked and no event is posted.
     */
    public void loginVirtual()
    {
        submitTask("login-virtual", new HttpRunnable() {
            @Override
            public void run()
            {
                loginManager.requestVirtualLogin(getHttpHelper(), 0L);
            }
        });
    }

    /**
     * Resolves the WeChat unionid on a background task and then hands off to fetchThirdPartyData
     * on the "wechat" platform.
     */
    private void fetchWechatUnionid(final Activity activity, final String access_token,
                                    final String openid)
    {
        submitTask("get-wechat-unionid", new HttpRunnable() {
            @Override
            public void run()
            {
                HttpResult wechatres =
                        loginManager.requestWechatUserInfo(getHttpHelper(), access_token, openid);
                try
                {
                    JSONObject wechatObj =
                            new JSONObject(wechatres.getResult().toString());
                    // optString returns an empty string when "unionid" is absent, and the login
                    // still continues with that empty value.
                    String unionid = wechatObj.optString("unionid");
                    LogUtils.log("Wechat unionid: " + unionid);
                    fetchThirdPartyData(activity, ShareType.WX_FRIENDS, access_token,
                            openid, "wechat", unionid);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtils.showRes(AppEnv.context,
                            R.string.get_auth_info_fail);
                }
            }
        });
    }

    /**
     * Posts synchronously on the caller's thread, unlike the task-based methods above.
     */
    public void notifyDataSaveComplete()
    {
        EventBus.getDefault().post(new DataSaveCompleteEvent());
    }
    /**
     * Runs on the main thread for each LoginEvent posted by this class or by anyone else.
     */
    public void onEventMainThread(LoginEvent<String> event)
    {
        if (event.success)
        {
            refreshBindingInfo();
            uploadCid();
            loadDefaultCircle();

            // The push alias is the user id, prefixed with "test_" in a test environment; user id
            // 123 gives "123" or "test_123".
            if (!Contants.isTestEnv)
            {
                MiPushClient.setAlias(AppEnv.context, "" + accountManager.getUserId(), "");
            }
            else
            {
                MiPushClient.setAlias(AppEnv.context, "test_" + accountManager.getUserId(), "");
            }
        }
        else
        {
            // A non-empty failure payload is parsed as JSON into ErrorDO and its message is shown;
            // an empty payload gives the generic login-error toast.
            if (!StringToolUtils.isEmpty(event.data))
            {
                ErrorDO errorDO = JSON.parseObject(event.data, ErrorDO.class);
                ToastUtils.show(AppEnv.context, errorDO.message);
            }
            else
            {
                ToastUtils.showRes(AppEnv.context, R.string.toast_login_error);
            }
        }
    }

    /**
     * Sets the push alias and uploads push ids the same way as a login success, but without
     * refreshing binding info or loading the default circle.
     */
    public void onEventMainThread(NoLoginSuccessEvent event)
    {
        if (!Contants.isTestEnv)
        {
            MiPushClient.setAlias(AppEnv.context, "" + accountManager.getUserId(), "");
        }
        else
        {
            MiPushClient.setAlias(AppEnv.context, "test_" + accountManager.getUserId(), "");
        }
        uploadCid();
    }

    /**
     * The phone, password and quick-login type passed to syncToQuickSet, copied without change.
     */
    public static class SyncToQuickSetEvent
    {
        public String phone;
        public String password;
        public int type;

        public SyncToQuickSetEvent(String phone, String password, int type){
            this.phone = phone;
            this.password = password;
            this.type = type;
        }
    }

    /**
     * Pairs the register-code result with the identType the caller gave, because that value is not
     * part of the request.
     */
    public static class RequestRegisterIdentifyEvent
    {
        public BizResult result;
        public int type;

        public RequestRegisterIdentifyEvent(BizResult result, int type)
        {
            this.result = result;
            this.type = type;
        }
    }

    /**
     * Carries the BizResult of a password-reset code request, which may be null or unsuccessful.
     */
    public static class RequestIdentifyEvent
    {
        public BizResult result;
        public RequestIdentifyEvent(BizResult result)
        {
            this.result = result;
        }
    }

    /**
     * Carries the HttpResult of verifying either a password-reset code or a register code.
     */
    public static class PostIdentifyEvent
    {
        public HttpResult result;
        public PostIdentifyEvent(HttpResult result)
        {
            this.result = result;
        }
    }

    /**
     * Has no fields; posting it is the whole signal.
     */
    public static class UpdateMineFragmentHeaderEvent
    {

    }

    public static class GenerateInviteCodeEvent
    {

    }

    /**
     * Carries the InviteCodeDO given to its constructor.
     */
    public static class UpdateInviteCodeEvent
    {
        public InviteCodeDO inviteCode;

        public UpdateInviteCodeEvent(InviteCodeDO inviteCode)
        {
            this.inviteCode = inviteCode;
        }
    }

    /**
     * Posted when a WeChat authorization succeeds, before the WeChat login request completes.
     */
    public static class WechatLoginEvent
    {

    }

    /**
     * Handled above by setting the push alias and uploading push ids.
     */
    public static class NoLoginSuccessEvent
    {

    }

    /**
     * Posted by notifyDataSaveComplete.
     */
    public static class DataSaveCompleteEvent
    {

    }


}
