/*
 * Serializable launch options for the login screen, sent as the "loginConfig" intent extra and
 * read by LoginActivity.initFromIntent. Every flag defaults to false, and the constructors only
 * preset enterMain and the bottom-up animation.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import java.io.Serializable;

/**
 *
 * 统一登录配置信息
 */
public class LoginConfig implements Serializable {
    /**
     * 登录后是否进入主页
     */
    public boolean bEnterMain = false;
    /**
     * 是否采用底部进入的动画
     */
    public boolean isBottomTopAnim = false;
    /**
     * 是否隐藏聚合登录
     */
    public boolean hideUnionLogin = false;

    /**
     * 是否来自引导页，返回时跳转指定页面
     */
    public boolean isFromGuide = false;

    public LoginConfig() {

    }

    public LoginConfig(boolean enterMain) {
        this.bEnterMain = enterMain;
    }

    public LoginConfig(boolean enterMain, boolean bottomTopAnim) {
        this.bEnterMain = enterMain;
        this.isBottomTopAnim = bottomTopAnim;
    }

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * 返回时，通知回调
         */
        void onBack();
    }

    /**
     * 返回时，通知回调的接口
     */
    public Callback onBackListener;
}
