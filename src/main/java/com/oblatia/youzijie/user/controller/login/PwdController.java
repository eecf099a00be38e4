/*
 * Turns the result string from a password-change page into account updates. handlePwdModifyResult
 * splits the text after the "xiyou::" prefix into a status and a URL-encoded JSON payload. On
 * "success" it shows a confirmation dialog whose OK button either runs a full login from the
 * payload (loginType 0, through handleLoginResponse and parseAccount) or replaces only the stored
 * auth token (updateAuthToken) and closes the activity. Both paths write through the inherited
 * accountManager and post a LoginEvent on the default EventBus; on "failure" only the server
 * message is toasted.
 */
package com.oblatia.youzijie.user.controller.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.user.R;
import com.oblatia.youzijie.user.controller.PsUserController;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class    PwdController extends PsUserController{

    public class ForgetPswdEvent{

    }



    @Inject
    ConfigManager configManager;

    @Inject
    public PwdController() {
    }

    /**
     * Delegates to the inherited accountManager and returns whatever token it currently stores.
     */
    public String getToken2() {
        return accountManager.getToken();
    }

    public int getAccountType(){
        return accountManager.getAccountType();
    }

    public String getVersionName() {
        // Read from the injected ConfigManager under the key "version-name", so it only works
        // after injection has run.
        return configManager.getValue("version-name");
    }


    @Override
    public void onLoginStatus(Context context, boolean isLogout) {

    }

    public static final String PREFIX = "xiyou::";

    /**
     * 处理修改密码页面回传的 "xiyou::" 结果，成功时弹窗提示并返回 true
     */
    public boolean handlePwdModifyResult(final Activity context, String url, final int loginType){
        // Set to true only once the success dialog is shown; the failure branch and every caught
        // exception leave it false.
        boolean isSuccess = false;
        try {
            int index = url.indexOf(PREFIX);
            if(index != -1){
                // The remainder is split on "::", so for example "xiyou::failure::payload" gives
                // ["failure", "payload"]: index 0 is the status and index 1 is the URL-encoded
                // JSON.
                String subStr = url.substring(PREFIX.length(),url.length());
                final String[] strings = subStr.split("::");
                if(strings != null){
                    if(strings[0].equals("success")){
                        XiuAlertDialog dialog = new XiuAlertDialog(context, context.getString(R.string.prompt), context.getString(R.string.pwd_modify_success));
                        // The dialog cannot be cancelled, so the user must press OK, and OK is
                        // where the account is actually updated.
                        dialog.setCancelable(false);
                        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                            @Override
                            public void onOk() {
                                if (loginType == 0) {
                                    try {
                                        // strings[1] is decoded only when OK is pressed; login
                                        // type 0 treats it as a full login response.
                                        String result = URLDecoder.decode(strings[1], "UTF-8");
                                        handleLoginResponse(result);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // Other login types keep the current account and replace
                                        // only its token, and only when the JSON carries
                                        // authentication_token.
                                        String result = URLDecoder.decode(strings[1], "UTF-8");
                                        JSONObject obj = new JSONObject(result);
                                        if (obj.has("authentication_token")) {
                                            String authToken = obj.getString("authentication_token");
                                            LogUtils.log(logTag, "pwd modify success");
                                            updateAuthToken(authToken);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // This runs even when decoding or parsing failed, so for
                                    // non-zero login types the page closes after OK.
                                    context.finish();
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                        dialog.show();
                        isSuccess = true;
                    }else if(strings[0].equals("failure")){
                        // A missing payload or bad JSON throws here and lands in the outer catch,
                        // which returns false with no toast.
                        String result = URLDecoder.decode(strings[1], "UTF-8");
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("code")) {
                            int code = obj.getInt("code");
                        }
                        if (obj.has("message")) {
                            String msg = obj.getString("message");
                            // Nothing is shown when message is absent or empty.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(context, msg);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSuccess;
    }

    private String logTag = "PswdController";

    /**
     * 解析登录返回数据，保存账号并发送登录事件
     *
     * @param res
     */
    private void handleLoginResponse(String res) {
        JSONObject json = null;
        try {
            // If parsing fails, json stays null, parseAccount then fails on it and returns null,
            // and the method returns without changing anything.
            json = new JSONObject(res);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        AccountDO accountDO = parseAccount(json);
        if (accountDO == null) {
            return;
        }
        //测试环境加 test_ 前缀
        String alias = Contants.isTestEnv ? "test_" + accountManager.getUserId() : "" + accountManager.getUserId();
        MiPushClient.unsetAlias(AppEnv.appContext, "" + alias, "");

        //更新数据
        accountManager.saveAccount(accountDO, 0);
        LoginEvent loginEvent = new LoginEvent(true, accountDO);
        getAccount().setLoginPlatform("email");
        ExtendOperationController.getInstance().execute(-5000, null);
        // The event is posted last, after the account is saved and the extra operation has run.
        EventBus.getDefault().post(loginEvent);
    }

    @NonNull
    public static AccountDO parseAccount(JSONObject json) {
        AccountDO accountDO = null;
        try {
            accountDO = new AccountDO();
            accountDO.setAuthToken(json.optString("authentication_token"));
            accountDO.setUserId(json.optLong("user_id"));
            accountDO.setPlatform(json.optInt("platform"));

            JSONObject user = json.optJSONObject("user");
            // This overwrites the top-level user_id set above, so user.id wins; when user.id is
            // absent, optInt gives 0.
            accountDO.setUserId(user.optInt("id"));
            accountDO.setAvatar(user.optString("avatar"));
            accountDO.setScreenName(user.optString("nickname"));
            accountDO.setBirthday(user.optString("birthday"));
            // An empty or absent height becomes 0.0; any other non-numeric text throws and makes
            // the whole parse return null.
            accountDO.setHeight(Float.valueOf(user.optString("height").equals("") ? "0.0" : user.optString("height")));
            accountDO.setIsMarried(user.optBoolean("is_married"));
            accountDO.setDurationOfMenstruation(user.optInt("duration_of_menstruation"));
            accountDO.setMenstrualCycle(user.optInt("menstrual_cycle"));
            accountDO.setMode(user.optInt("mode"));
            accountDO.setContactEmail(user.optString("contact_email"));
            accountDO.setBabyBirthday(user.optString("baby_birthday"));
            accountDO.setLocation(user.optString("location"));
            // Any positive isvip counts as VIP; 0 or an absent value does not.
            accountDO.setIsvip(user.optInt("isvip") > 0);
            accountDO.setHospital(user.optString("hospital"));
            accountDO.setHospitalCityId(user.optInt("hospital_city_id"));
            // Falls back to the plain email field only when the contact_email key is absent, not
            // when it is present but empty.
            if (!user.has("contact_email")) {
                accountDO.setContactEmail(user.optString("email"));
            }

            user.optBoolean("skip_quick_setting");

        } catch (Exception e) {
            e.printStackTrace();
            accountDO = null;
        }
        return accountDO;
    }

    private void updateAuthToken(String authToken) {
        // Keeps every other account field and replaces only the token, then posts a LoginEvent
        // just as a full login does.
        AccountDO accountDO = accountManager.getAccount();
        accountDO.setAuthToken(authToken);
        accountManager.setAccount(accountDO);
        LoginEvent loginEvent = new LoginEvent(true, accountDO);
        EventBus.getDefault().post(loginEvent);
    }

}
