/*
 * Reads and writes the current user's ids, tokens, type and nickname, mostly by delegating to
 * BeanManager, AccountHelper, Pref and UserModel. A real user counts as logged in when a token is
 * stored, and the guest (virtual) id and token stand in when no real ones exist. It also builds
 * the Base64 request parameter string from the device id, app version, a time and a guest token
 * for that time. The single instance is created on the first getInstance call and keeps the app
 * Context from BeanManager.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.content.Context;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.util.Base64Str;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

public class UserController {

    private static final String TAG = "UserController";
    private static UserController instance;
    private final Context context = BeanManager.getInstance().getContext();

    public static UserController getInstance() {
        // Lazily created on first use and kept for the life of the process.
        if (instance == null) {
            instance = new UserController();
        }
        return instance;
    }

    public boolean isLoggedIn(Context context) {
        // Logged in means a real token that StringUtils.isNull does not treat as empty; the user
        // id is not checked.
        return !StringUtils.isNull(getUserToken(context));
    }

    public boolean hasVirtualToken(Context context) {
        return !StringUtils.isNull(getVirtualUserToken(context));
    }

    public void setAppQuitFlag(Context context, boolean flag) {
        Pref.saveBoolean(context, "app_quit", flag);
    }

    // 真实用户id无效时使用虚拟用户id
    public int getCurrentUserId(Context context) {
        int id = getUserId(context);
        // Ids of 0 or less fall back to the guest id, which covers both the 0 UserModel reads for
        // a missing id and the -1 that clear() writes.
        if (id <= 0) {
            id = getVirtualUserId(context);
        }
        return id;
    }

    public int getUserId(Context context) {
        return BeanManager.getInstance().getUserId(context);
    }

    public int getVirtualUserId(Context context) {
        return BeanManager.getInstance().getUserVirtualId(context);
    }

    public String getUserToken(Context context) {
        return BeanManager.getInstance().getUserToken(context);
    }

    public String getVirtualUserToken(Context context) {
        return BeanManager.getInstance().getUserVirtualToken(context);
    }

    /**
     * The user's kind as the servers know it (the user identity / mode of the app).
     */
    public int getUserType(Context context) {
        return BeanManager.getInstance().getUserIdentify(context);
    }

    /**
     * Whether a login now turns the guest (virtual) user into a registered one: a guest token is
     * held and no user is logged in.
     */
    public boolean isUpdateRegister(Context context) {
        // Example: after logout with a guest token kept in BeanManager this returns true, and once
        // a real token is saved it returns false.
        return !isLoggedIn(context) && hasVirtualToken(context);
    }

    /**
     * The nickname waiting to be sent to the server by the next profile sync; "" clears it.
     */
    public void setPendingNickname(Context context, String nickname) {
        Pref.saveString("pending_nickname", nickname, context);
    }

    public String getPendingNickname(Context context) {
        return Pref.getString("pending_nickname", context);
    }

    /**
     * The nickname the server accepted.
     */
    public void setNickname(Context context, String nickname) {
        AccountHelper.getInstance(context).setNickname(nickname);
    }

    public String getAccountCredential(Context context) {
        return AccountHelper.getInstance(context).getAccountCredential();
    }

    public void setUserToken(Context context, String userToken) {
        AccountHelper.getInstance(context).setUserToken(userToken);
    }

    public String getAccountSession(Context context) {
        return AccountHelper.getInstance(context).getAccountSession();
    }

    public void setVirtualUserToken(Context context, String userVirtualToken) {
        AccountHelper.getInstance(context).setVirtualUserToken(userVirtualToken);
    }

    public void setAuthToken(Context context, String authToken) {
        // Loads the stored user, replaces only the token and saves; save writes nothing when both
        // tokens are null, so a null token with no guest token is not stored.
        UserModel user = new UserModel(context.getApplicationContext());
        user.authToken = authToken;
        user.save(context);
    }

    public void logout(Context context) {
        UserModel user = new UserModel(context);
        // Overwrites every stored user field, real and guest, in the "user" preferences and
        // BeanManager.
        user.clear(context);
    }

    /**
     * 判断是否是第一次登陆
     *
     * @param context
     * @return true 曾经登陆过
     */
    public boolean hasLoggedInBefore(Context context) {
        String authToken = getUserToken(context);
        // Reads the same token as isLoggedIn, so the two give the same answer.
        boolean bLoginBefore = !StringUtils.isNull(authToken);
        LogUtils.log(TAG, "bLoginBefore :" + bLoginBefore);
        return bLoginBefore;
    }

    public String encodeRequestParams(Context context, long time) {

        // The guest token is fetched for this exact time, so the time and token in the string
        // belong together.
        String token = ProtocolInterpreter.getDefault()
                .create(ILoginCallback.class).getVirtualToken(time);
        // For example, time 1000 gives
        // "deviceid=<id>&client_version=<version>&time=1000&token=<token>", which is then
        // Base64-encoded.
        String param = "deviceid="
                + DeviceUtils.getDeviceId(context) + "&client_version="
                + PackageUtil.getVersionName(context) + "&time=" + time + "&token=" + token;
        // getBytes uses the platform default charset.
        byte[] buf = Base64Str.encode(param.getBytes());
        return new String(buf);
    }

}
