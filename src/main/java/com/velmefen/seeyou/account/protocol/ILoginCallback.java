package com.velmefen.seeyou.account.protocol;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.views.RoundedImageView;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录注册模块的一些回调接口
 */
@ProtocolShadow("AccountLoginStub")
public interface ILoginCallback extends Serializable {
    /**
     * 新版登录完成后，执行的回调函数
     *
     * @param type     登录类型
     */
    void onLoginSuccess(Activity activity, int type, int returnFlag, boolean isToLoginActivity, boolean isNewAccount, LoginListener loginListener);

    /**
     * 绑定用户认证
     */
    void bingUserVIcon(Activity activity, RoundedImageView roundedImageView);

    /**
     * 登录完成后，保存userInfo后的回调
     */
    void afterSaveUserInfo(Context context, JSONObject data, int useVirtualFlag);

    /**
     * 获取虚拟用户的token
     *
     * @param time 当前毫秒
     * @return token
     */
    public String getVirtualToken(long time);
}
