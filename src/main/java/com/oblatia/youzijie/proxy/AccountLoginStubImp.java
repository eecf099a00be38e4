package com.oblatia.youzijie.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.controller.login.PwdController;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.velmefen.supportlib.BeanManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's side of the account module's sign-in ("AccountLoginStub", ILoginCallback): a
 * finished sign-in closes the login screen and tells its listener, the signed-in user becomes the
 * app's account, the guest's token signs the account requests' sessions, and the user's avatar
 * shows where the account pages bind it.
 */
@Protocol("AccountLoginStub")
public class AccountLoginStubImp {

    private static AccountManager accounts() {
        return PSDagger.getInstance().get(AccountManager.class);
    }

    /** Closes the login screen, tells the listener, and opens the main screen when asked. */
    public void onLoginSuccess(Activity activity, int userId, int userType, boolean enterMain, boolean isNewAccount,
                               LoginListener loginListener) {
        if (loginListener != null) {
            loginListener.onLoginComplete(userId, new HashMap());
        }
        if (activity == null) {
            return;
        }
        if (enterMain) {
            MainActivity.start(activity, null);
        }
        activity.finish();
    }

    /** Shows the signed-in user's avatar in the view. */
    public void bingUserVIcon(Activity activity, final RoundedImageView icon) {
        String avatar = accounts().getUserAvatar();
        if (activity == null || icon == null || TextUtils.isEmpty(avatar)) {
            return;
        }
        ImageLoader.getInstance().loadImage(activity, avatar, icon);
    }

    /** The user the account module saved (the login's answer) becomes the app's account. */
    public void afterSaveUserInfo(Context context, JSONObject data, int oldUserId) {
        AccountDO account = PwdController.parseAccount(data);
        if (account != null && !TextUtils.isEmpty(account.getAuthToken())) {
            accounts().saveAccount(account, 0);
        }
    }

    /** The guest account's token (empty before the guest signs in). */
    public String getVirtualToken(long time) {
        String token = BeanManager.getInstance().getUserVirtualToken(BeanManager.getInstance().getContext());
        return token == null ? "" : token;
    }
}
